/*
 * Receives length-framed messages on a background thread and hands them to callers through a
 * shared queue, which also takes messages forwarded locally. The constructor starts the reading
 * thread paused, so resume must be called before anything is read; pause and dispose only set
 * flags that the loop checks between fetches. Read failures are parked in an exception holder and
 * rethrown by the next getMessage call that finds the queue empty.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.MRSMessage;
import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MRSReceiver implements Receiver, Forwadable {
    private static final Log log = LogFactory.getLog(MRSReceiver.class);

    /**
     * Filled by both the reading thread and forward, drained by getMessage and testAndGetMessage;
     * dispose sets it to null.
     */
    private BlockingQueue<Message> messageQueue = new LinkedBlockingQueue<Message>();

    private InternalReceiver internalReceiver;

    public MRSReceiver(IOStreamHolder streamHolder) {
    	internalReceiver = new InternalReceiver(streamHolder);
    	internalReceiver.init();
    }

    public Message getMessage() throws IOException, SocketException {
    	return internalReceiver.getMessage();
    }
    
    public Message testAndGetMessage() throws IOException, SocketException {
    	return internalReceiver.testAndGetMessage();
    }

    public void dispose() {
    	internalReceiver.dispose();
    	internalReceiver = null;
    }
    
    public void pause(){
    	internalReceiver.pause();
    }
    
    public void resume(){
    	internalReceiver.resume();
    }
    
    @Override
    public void forward(Message message) {
	messageQueue.add(message);
    }

    private class InternalReceiver extends AbstractReceiver {
	private volatile boolean requestStop = false;
	/**
	 * Starts true, so the reading thread idles until resume is called.
	 */
	private volatile boolean requestPause = true;

	/**
	 * Holds the latest read failure; a newer failure overwrites one not yet reported, and
	 * getMessage clears it when it throws.
	 */
	AtomicReference<Exception> exceptionHolder = new AtomicReference<Exception>();
	Thread readingMachine = new Thread(new ReadingMachine(), "ReadingMachine");
	
	InternalReceiver(IOStreamHolder streamHolder){
	    super(streamHolder);
	    exceptionHolder.set(null);
	}

	public void init() {
	    readingMachine.start();
	    if (log.isDebugEnabled()) {
		log.debug("InternalReceiver's readingMachine thread started.");
	    }
	}

	public void dispose() {
		requestStop = true;
		readingMachine = null;
		messageQueue = null;
		
	    if (log.isDebugEnabled()) {
		log.debug("requestStop on InternalReceiver");
	    }
	}
	
	public void pause(){
	    requestPause = true;
	    if (log.isDebugEnabled()) {
		log.debug("requestPause on InternalReceiver");
	    }
	}
	
	public void resume(){
	    requestPause = false;
	    if (log.isDebugEnabled()) {
		log.debug("requestResume on InternalReceiver");
	    }
	}
	
	/**
	 * Reads one frame: an 8-byte header whose decoded length counts the header itself, then the
	 * body; e.g. a length of 20 yields a 12-byte body. Lengths below 8 or above 10485760 produce
	 * no message and no body read, and a null from the factory is dropped.
	 */
	public void fetch() {
	    byte[] mrHeader = new byte[8]; // MRISHeader's size is INT * 2

	    try {
		readBytes(mrHeader, 8);

		int length = MRSMessage.calculateMessageLength(mrHeader);

		// accept messages from header size up to 10 MB
		if(8 <= length && length <= 10485760) {
		    int bodyLength = length - 8;
		    byte[] msgBody = new byte[bodyLength];

		    readBytes(msgBody, bodyLength);

		    MRSMessage message = MRSMessage.messageFactory(mrHeader, msgBody);
		    if(message != null)
			messageQueue.add(message);
		}

	    } catch (SocketException se) {
	    	// A lost connection also pauses reading, so the loop stops calling fetch until resume
	    	// is called.
	    	if(log.isFatalEnabled()){
	    		log.fatal("TCP connection LOST?");
	    	}
	    	pause();
	    	exceptionHolder.set(se);
	    } catch (IOException ie) {
		exceptionHolder.set(ie);
	    } catch (IllegalStateException ise){
		exceptionHolder.set(ise);
	    } catch (Exception ex){
		exceptionHolder.set(ex);
	    }
	}
	
	public Message getMessage() throws IOException, SocketException, IllegalStateException{
	    Message message = null;
	    try {
	    	// Waits at most one second, so null can mean only that nothing arrived yet. A stored
	    	// failure is thrown only when no message was taken in the same call.
	    	message = messageQueue.poll(1, TimeUnit.SECONDS);
	    	
	    } catch (InterruptedException e) {
	    }
	    
	    Exception exception = message == null ? exceptionHolder.get() : null;
	    if(exception != null){
		exceptionHolder.set(null);
		if(exception instanceof SocketException){
		    if(log.isFatalEnabled())
			log.fatal("SocketException detected");
		    throw (SocketException)exception;
		    
		} else if(exception instanceof IOException){
		    if(log.isFatalEnabled())
			log.fatal("IOException detected");
		    throw (IOException)exception;
		    
		} else {
		    // Any other failure is rethrown as is when unchecked, or wrapped in
		    // IllegalStateException when checked.
		    if(log.isFatalEnabled())
			log.fatal("Receiver Queue is FULL. IllegalStateException detected.");
		    if(exception instanceof RuntimeException)
			throw (RuntimeException)exception;
		    throw new IllegalStateException(exception);
		}
	    }
	    return message;
	}
	
	/**
	 * Returns at once, with null when the queue is empty, and never reports stored failures.
	 */
	public Message testAndGetMessage(){
	    return messageQueue.poll();
	}
	
	private class ReadingMachine implements Runnable {
	    /**
	     * Runs until dispose sets requestStop; while paused it sleeps 100 ms per pass, and since
	     * fetch blocks on the stream, a stop request is seen only after the current read ends.
	     */
	    public void run() {
		// run reading loop
		while (!requestStop) {
		    if (!requestPause)
			fetch();
		    else{
			try {
			    Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		    }
		}
		if (log.isDebugEnabled()) {
		    log.debug("ReadingMachine's IO message loop stopped");
		}
	    }
	}
    }
}
