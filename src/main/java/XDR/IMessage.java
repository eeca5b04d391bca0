package XDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contract for XDR-serialized messages. Load(byte[], int) returns the number of bytes it read from
 * the offset: loading at 10 and getting 30 back means the next message starts at 40. GetLength and
 * both Save forms can throw XDRException.
 */
public interface IMessage
{
    /**
     * Gets the ID of the message
     * 
     * @return message ID
     */
    int GetID();
    
    /**
     * Gets the name of the message
     * 
     * @return message name
     */
    String GetName();
    
    /**
     * Gets whether this is a sub message
     * 
     * @return sub message flag
     */
    boolean GetSubMessageFlag();
    
    /**
     * Sets whether this is a sub message
     * 
     * @param subMessageFlag sub message flag
     */
    void SetSubMessageFlag( boolean subMessageFlag );
    
    /**
     * Get the length of the content.
     * 
     * @return Content length
     * @throws XDRException
     */
    int GetLength() throws XDRException;
    
    /**
     * Save the serialized messages to the stream.
     * 
     * @param output Output stream
     * @throws IOException Thrown when there was any other error.
     * @throws XDRException Error caused while writing the data.
     */
    public void Save( OutputStream output ) throws IOException, XDRException;
    
    /**
     * Save the serialized messages.
     * 
     * @return Serialized messages
     * @throws XDRException Error during serialization.
     * @throws IOException Thrown when there was any other error.
     */
    public byte[] Save() throws IOException, XDRException;
    
    /**
     * Deserialize the messages.
     * 
     * @param input Serialized messages
     * @param offset Offset to start in input.
     * @return Number of bytes read from offset.
     * @throws IOException Thrown when there was any other error.
     * @throws XDRException Error during deserialization.
     */
    int Load( byte[] input, int offset ) throws IOException, XDRException;
    
    /**
     * Deserialize the messages.
     * 
     * @param input Serialized messages, obtained as a stream
     * @throws XDRException Error during deserialization.
     * @throws IOException Thrown when there was any other error.
     */
    void Load( InputStream input) throws IOException, XDRException;
}
