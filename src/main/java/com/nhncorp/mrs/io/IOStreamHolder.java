/*
 * Holds the current input and output streams of a connection so receivers and senders pick up
 * replacements set later; readers take the references without locking, while setStream serializes
 * replacements against each other.
 */
package com.nhncorp.mrs.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

public class IOStreamHolder {
    
    private final AtomicReference<InputStream> iStream = new AtomicReference<InputStream>();
    private final AtomicReference<OutputStream> oStream = new AtomicReference<OutputStream>();
    
    public IOStreamHolder(InputStream is, OutputStream os){
	substitueStream(is, os);
    }

    public synchronized void setStream(InputStream is, OutputStream os){
	substitueStream(is, os);
    }
    
    private void substitueStream(InputStream is, OutputStream os){
	iStream.set(is);
	oStream.set(os);
    }
    
    /**
     * Never returns null: polls every 10 ms until an input stream is set, ignoring interrupts, so
     * a reader blocks for as long as the streams are cleared.
     */
    public InputStream getInputStream(){
	while(true){
	    InputStream is = iStream.get();
	    if(is != null)
		return is;
	    else{
		// Wait for a while until valid InputStream is set by some authority
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	    }
	}
    }
    
    /**
     * May return null, so callers must check before writing.
     */
    public OutputStream getOutputStream(){
	OutputStream os = oStream.get();
	return os;
    }
}
