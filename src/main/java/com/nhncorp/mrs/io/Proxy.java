/*
 * Routes an outgoing data message by destination: addresses the environment deems local go to the
 * forwardable instance, others to the sender, and local multicast messages go to both.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.MulticastAddress;
import com.nhncorp.mrs.message.DataMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Proxy {
    private static final Log log = LogFactory.getLog(Proxy.class);

    private final MRSEnvironment env;
    private final Sender sender;
    private final Forwadable forwadableInstance;
    
    public Proxy(MRSEnvironment env, Sender sender, Forwadable forwardableInstance){
	this.env = env;
	this.sender = sender;
	this.forwadableInstance = forwardableInstance;
    }
	
    public void put(DataMessage message) {
	boolean localDeliverable = false;
	Address destinationAddress = message.getDestinationAddress();
	
	// An IllegalArgumentException from the environment is treated as a missing destination, and
	// the message is dropped with only a debug log.
	try{
	    localDeliverable = env.isLocalDeliverable(destinationAddress);
	    
	} catch (IllegalArgumentException e){
	    if(log.isDebugEnabled())
		log.debug("Proxy can't put Datamessage into the sendQ. DestinationAddress is null.");
	    return;
	}
	
	if (localDeliverable) {
	    forwadableInstance.forward(message);
	    if (destinationAddress instanceof MulticastAddress) {
		sender.send(message);
	    }
	} else {
	    sender.send(message);
	}

    }
}
