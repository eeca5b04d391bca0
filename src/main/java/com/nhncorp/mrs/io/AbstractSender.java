/*
 * Serializes a message into its byte-array pieces and writes them to the output stream of a shared
 * IOStreamHolder; subclasses supply dispose, pause and resume and may replace send with queued
 * delivery that still calls writeToStream.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSender implements Sender {
    private final Log log = LogFactory.getLog(AbstractSender.class);
	
    private final IOStreamHolder streamHolder;

    protected AbstractSender(IOStreamHolder streamHolder){
	this.streamHolder = streamHolder;
    }
	
    /**
     * Copies all pieces into one buffer so the stream gets a single write; e.g. pieces of 8 and 12
     * bytes give a 20-byte buffer with the second piece starting at offset 8.
     */
    protected void writeToStream(Message message) throws IOException {
	List<byte[]> listOfByteArray = message.toListOfByteArray();
	
	int lengthOfArray = 0;
	for (byte[] msg : listOfByteArray) {
	    lengthOfArray += msg.length;
	}
	
	byte[] msgBytes = new byte[lengthOfArray];
	
	int destPos = 0;
	for (byte[] msg : listOfByteArray) {
	    System.arraycopy(msg,   // source
	    		     0,     // source pos
	    		     msgBytes,  // dest
	    		     destPos,   // dest pos
	    		     msg.length // length
	    		     );
	    destPos += msg.length;
	}
	
	OutputStream oStream = streamHolder.getOutputStream();
	// The output reference is null once setStream(null, null) has cleared the holder, as a
	// receiver does on a lost connection, so this fails with IOException instead of writing.
	if(oStream == null){
	    throw new IOException("OutputStream is NULL");
	}
	oStream.write(msgBytes);
    }
    
    /**
     * Failures are logged at fatal level and never passed to the caller.
     */
    public void send(Message message){
	try {
	    writeToStream(message);
	    
	} catch (IOException ioe) {
	    if(log.isFatalEnabled()){
		log.fatal(ioe);
	    }
	}
    }
    
    abstract public void dispose();
    abstract public void pause();
    abstract public void resume();
}
