/*
 * Turns bytes from a socket into XDR message objects. A static initializer builds a table from
 * numeric message ids to class names by reflecting over the public fields of HSPLSXDRMessage.
 * readBuffer peeks the first four bytes as a big-endian id, pushes them back, looks up the class
 * name, instantiates the matching public inner class and lets it Load the whole message from the
 * stream. Lookup and instantiation failures are logged and yield null instead of propagating.
 */
package com.nhncorp.ixrorio.android.silos.client;

import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRMessage;
import com.nhncorp.ixrorio.android.silos.model.XDR.IMessage;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.util.socket.SocketManager;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.StringTokenizer;

public class SilosClient
{
	private static final String TAG = "SilosClient";
	
	protected SocketManager client = null;
	protected static final int BUFFER_SIZE = 1024;
	
	// message id -> XDR message class name
	protected static final HashMap<Integer, String> messageIdMap = new HashMap<Integer, String>();
	static
	{
		try
		{
			final String prefix = "MSG_";
			HSPLSXDRMessage hspXdrMessage = new HSPLSXDRMessage();
			Field fields[] = hspXdrMessage.getClass().getFields();
			for (Field field : fields)
			{
				// A field named "MSG_258" becomes key 258; a field whose stripped name is not
				// numeric throws inside the loop, so the catch ends the scan and later fields stay
				// unmapped.
				String fieldName = field.getName().replaceAll(prefix, "");
				String value = field.get(hspXdrMessage).toString();
				
				messageIdMap.put(Integer.parseInt(fieldName), value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public SilosClient(String host, int port)
	{
		Log.i(TAG, "Silos Server : " + host + ":" + port);
		client = new SocketManager(host, port, 5000);
	}
	
	protected IMessage readBuffer(Socket socket) throws IOException
	{
		ByteBuffer buf = ByteBuffer.allocateDirect(BUFFER_SIZE);
		
		IMessage ans = null;
		PushbackInputStream pushBackInputStream = null;
		
		try
		{
			// The pushback buffer must hold at least the four id bytes that readMessageId unreads.
			pushBackInputStream = new PushbackInputStream(socket.getInputStream(), buf.remaining());
		}
		catch (Exception e)
		{
			Log.i(TAG, "readBuffer cannot make pushBackInputStream");
		}
		
		if (pushBackInputStream != null)
		{
			ans = readBuffer(pushBackInputStream);
		}
				
		return ans;
	}
	
	protected IMessage readBuffer(PushbackInputStream pushBackInputStream) throws IOException
	{
		int messageId = 0;
		
		try
		{
			messageId = readMessageId(pushBackInputStream);
			Log.i("SILOS", "Message ID : " + messageId);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		// An id of -1 (short read) or 0 (IOException) finds no class unless the table holds that
		// id, so className is null and loadXdrObject returns null.
		String className = messageIdMap.get(messageId);
		if (className == null)
		{
			Log.i("SILOS", "Illegal MessageId : " + messageId);
		}
		
		IMessage loadClass = null;
		try
		{
			loadClass = loadXdrObject(className);
		}
		catch (NoClassDefFoundError e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}

		if (loadClass != null)
		{
			try
			{
				// Load starts at the pushed-back id bytes, so it sees the complete frame; if it
				// throws, the partly filled object is still returned.
				loadClass.Load(pushBackInputStream);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return loadClass;
	}

	// Peeks the 4-byte message id and pushes it back onto the stream; waits for a reply that has not arrived yet
	protected int readMessageId(PushbackInputStream pushBackInputStream) throws IOException
	{
		int messageId = -1;
		byte[] messageByte = new byte[4];
		
		// This first read blocks until a reply arrives; readFully then needs the other three
		// bytes, and EOF there leaves the id at -1.
		if (pushBackInputStream.read(messageByte, 0, 1) == 1)
		{
			int readByte = -1;
			
			try
			{
				new DataInputStream(pushBackInputStream).readFully(messageByte, 1, 3);
				readByte = 4;
			}
			catch(EOFException e) {}

			if (readByte != 4)
			{
				messageId = -1;
			}
			else
			{
				messageId = getMessageId(messageByte);
				
				pushBackInputStream.unread(messageByte);
			}
		}
		else
		{
			messageId = -1;
		}

		return messageId;
	}
	
	protected int getMessageId(byte[] messageByte)
	{
		// Big-endian: bytes 00 00 01 02 give 258.
		return (int) ((messageByte[0] & 0xff) << 24 |
				(messageByte[1] & 0xff) << 16 |
				(messageByte[2] & 0xff) << 8 |
				(messageByte[3] & 0xff));
	}

	// className has the form "Outer$Inner"; instantiates the public inner class
	protected IMessage loadXdrObject(String className)
			throws NoClassDefFoundError, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		IMessage ans = null;
		
		if(className != null)
		{
			ans = null;
			
			// For "pkg.Outer$Inner", nextToken("$") yields "pkg.Outer", and the next call, still
			// split on "$", yields "Inner"; a name without "$" throws NoSuchElementException.
			StringTokenizer token = new StringTokenizer(className);
			String outerClassName = token.nextToken("$");
			String innerClassName = token.nextToken();
			
			Class<?> outClass = Class.forName(outerClassName);
			// getClasses lists only public member classes, so a non-public one ends in
			// NoClassDefFoundError.
			Class<?> innerClasses[] = outClass.getClasses();
	
			for (Class<?> tempClass : innerClasses)
			{
				if (tempClass.getSimpleName().equals(innerClassName))
				{
					ans = (IMessage) tempClass.newInstance();
					break;
				}
			}
			
			if (ans == null)
			{
				throw new NoClassDefFoundError(className); 
			}
		}
		
		return ans;
	}
	
	public static byte[] intToByteArray(int value)
	{
		byte[] b = new byte[4];
		
		for (int i = 0; i < 4; i++)
		{
			// Offsets run 24, 16, 8, 0, the inverse of getMessageId: 258 gives {0, 0, 1, 2}.
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		
		return b;
	}
	
	public void destory()
	{
		client.destroy();
	}
}
