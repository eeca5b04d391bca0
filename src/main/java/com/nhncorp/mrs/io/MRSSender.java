/*
 * Sends messages asynchronously: send only queues them and a worker thread writes each one through
 * writeToStream in queue order. The worker starts paused, so nothing is written until resume; a
 * write failure pauses it again, and dispose stops it and makes later send calls no-ops.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.ControlMessage;
import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MRSSender extends AbstractSender {

	private final Log log = LogFactory.getLog(MRSSender.class);

	InternalSender internalSender = new InternalSender();
	
	public MRSSender(IOStreamHolder streamHolder) {
		super(streamHolder);
		internalSender.init();
	}

	/**
	 * Null messages are ignored, as are all messages once dispose has cleared internalSender.
	 */
	public void send(Message message) {
		if (message != null && internalSender != null) {
			internalSender.addMessage(message);
		}
	}

	public void dispose() {
		internalSender.stop();
		internalSender = null;
	}
	
	public void pause(){
    	internalSender.pause();
    }
    
    public void resume(){
    	internalSender.resume();
    }
    
	private class InternalSender {
		LinkedBlockingQueue<Message> messageQueue = new LinkedBlockingQueue<Message>();
		MessageTaker messageTaker = new MessageTaker();
		
		InternalSender(){
		}

		public void init() {
			new Thread(messageTaker).start();
		}

		public void stop() {
			messageTaker.requestStop();
			messageTaker = null;
			messageQueue = null;
		}
		
		public void pause(){
		    messageTaker.requestPause();
		}
		
		public void resume(){
		    messageTaker.requestResume();
		}
		
		public void addMessage(Message message) {
			messageQueue.offer(message);
		}

		private class MessageTaker implements Runnable {
			private volatile boolean requestStop = false;
			private volatile boolean requestPause = true;

			public void requestStop() {
				requestStop = true;
				if (log.isDebugEnabled()) {
					log.debug("requestStop on MessageTaker Thread");
				}
			}
			
			public void requestPause(){
			    requestPause = true;
			    if (log.isDebugEnabled()) {
				log.debug("requestPause on MessageTaker Thread");
			    }
			}
			
			public void requestResume(){
			    requestPause = false;
			    if (log.isDebugEnabled()) {
				log.debug("requestResume on MessageTaker Thread");
			    }
			}
			
			public void run() {
				while (!requestStop) {
					if (!requestPause) {
						try {
							// Peeks first and removes only after a successful write, so a message
							// whose write failed stays at the head and is retried after resume.
							Message msg = messageQueue.peek();
							if (msg != null) {
								sendReal(msg);
								messageQueue.remove();
							} else {
								// While running, an empty queue is checked again every 1 ms.
								Thread.sleep(1);
							}
						} catch (IOException ioe) {
							if (log.isFatalEnabled()) {
								log.fatal(ioe);
							}
							// Pausing on failure keeps the worker from retrying the same message
							// in a tight loop on a broken stream.
							requestPause();
						} catch (InterruptedException e) {
						}
					} else {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
						}
					}
				}
				if (log.isDebugEnabled()) {
					log.debug("MessageTaker Stopped");
				}
			}
		}
	}

	/**
	 * Logs at info level whether a control or data message is going out, then writes it.
	 */
	private void sendReal(Message message) throws IOException {
		if (log.isInfoEnabled()) {
			if (message instanceof ControlMessage)
				log.info("Sending Control Message");
			else
				log.info("Sending Data Message");
		}
		writeToStream(message);
	}
}
