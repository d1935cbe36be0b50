/*
 * Runs one side of a two-phone chat over an already opened Bluetooth connection, as server or
 * client according to the role held by Main. Every exchange starts with an integer code: in mode 0
 * the code and any text travel as strings through L2CAPIO on an L2CAPConnection, and in mode 1 as
 * an int followed by a UTF string on data streams opened from a StreamConnection. connect() must
 * run before any send method, since it stores the connection, the mode and, for mode 1, the
 * streams, and it starts a reader thread that loops over incoming codes and hands their effects to
 * Main. Only the server opens the handshake by asking whether the peer is ready, and both sides
 * show the chat screen once that exchange completes.
 */
package unnamed;

import bluetooth.L2CAPIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

public final class ChatConnection
{
	/**
	 * Name shown in the chat screen title: both ready handlers pass it to chatScreen, so it must
	 * be set before the ready exchange finishes.
	 */
	private String message;
	public final void setMessage( String m )
	{
		message = m;
	}
	public final String getMessage()
	{
		return message;
	}
	/**
	 * Any role other than 1 or 2 does nothing, so no connection, mode or reader is set up.
	 */
	public final void connect()
	{
		// role 1 is the server, role 2 the client
		switch ( midlet.getRole() )
		{
			case 1: startServer( midlet.getConnection() ); break;
			case 2 : startClient( midlet.getConnection() ); break;
		}
	}
	public ChatConnection( Main m )
	{
		midlet = m;
	}
	private Main midlet;
	
	// 0 = L2CAP, 1 = SPP
	protected int mode;
	private Connection connection;
	/**
	 * Channel number handed to L2CAPIO on every read; this class never changes it from 0.
	 */
	protected int channel = 0;
	
	private DataOutputStream output;
	private DataInputStream input;

	/**
	 * Set once and never cleared, so a second connect() on the same instance starts no new reader
	 * thread.
	 */
	private Runnable readerThread;
	// set when this phone closes the chat: its reader's failure then is no broken link
	private volatile boolean closed;
	
	private void startServer( Connection connection )
	{	
		this.connection = connection;
		mode = midlet.getMode();
		// Streams are opened only on the first start in mode 1; a failure ends the session through
		// Main with true, the same flag the reader passes on an unexpected read error.
		if ( mode == 1 )
			if ( output == null )
			{
				try
				{
					output =  (( StreamConnection ) this.connection).openDataOutputStream();
					input =  (( StreamConnection ) this.connection).openDataInputStream();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
					midlet.disconnect( true );
					return;
				}
			}
		if ( readerThread == null )
		{
			readerThread = new Runnable()
			{
				private boolean stopped = false;
				private void stop()
				{
					stopped = true;
				}
				public final void run()
				{
					try
					{
						// Runs until the peer's close code; any exception from a read also leaves
						// the loop through the catch below.
						while ( stopped == false )
						{
							int code;
							if ( mode == 0 )
								code = readCode();
							else
							{
								L2CAPIO.waitForChannel(channel);
								code = input.readInt();
							}
							// Unknown codes match no case and are ignored, so the loop goes on to
							// read the next code.
							switch( code )
							{
								case 4 : // peer asks whether we are ready
									replyReady(); break;
								case 5 : // peer is ready
									receiveReady(); break;
								case 6 : // peer is typing
									midlet.showTyping(); break;
								case 7 : // peer stopped typing
									midlet.refreshScreen(); break;
								case 8 : // a text message follows
									receiveText(); break;
								case 9 : // peer closed the chat
									stop();
									midlet.disconnect( false );												
									break;
							}
						}
					}
					catch(Exception ex)
					{
						if ( midlet.getRole() == 1 )
							System.out.println("SERVER READER ERROR!");
						else
							System.out.println("CLIENT READER ERROR!");
						ex.printStackTrace();
						if ( !closed )
							midlet.disconnect(true);	
					}
				}				
				private void replyReady()
				{
					if ( mode == 0 )
						sendCode( 5 );
					else
					{
						try
						{
							output.writeInt(5);
							output.flush();
						}
						catch(IOException ex) { ex.printStackTrace(); }
					}
					// The asked side replies with 5 and shows the chat screen at once, before the
					// asker has even read that reply.
					Main.addComponent( Main.instance.commands.chatScreen(message) );
				}
				private void receiveReady()
				{
					System.out.println("Receive Ready From Client");
					Main.addComponent( Main.instance.commands.chatScreen(message) );
				}
				private void receiveText()
				{
					if ( mode == 0 )
					{
						String text = readText();
						receiveMessage( text );
					}
					else
					{
						try
						{
							L2CAPIO.waitForChannel(channel);
							String text = input.readUTF();
							receiveMessage( text );
						}
						catch(IOException ex) { ex.printStackTrace(); }
					}
				}
			};
			new Thread( readerThread ).start();
		}
		// The 100 ms pause lets the new reader thread begin before askReady sends code 4, whose
		// reply 5 that reader must catch.
		try { Thread.sleep(100); } catch(InterruptedException ex) {}
		askReady();
		System.out.println("Start Chat Server");	
	}
	public final void disconnect()
	{
		// Set before sending close, so the reader's failure once the link drops is not passed to
		// Main as a broken link.
		closed = true;
		sendClose();
		try { Thread.sleep(100); } catch(InterruptedException ex) {}
		try
		{
			// a stream connection is held open while its streams are
			if ( input != null ) input.close();
			if ( output != null ) output.close();
			connection.close();
			connection = null;
		}
		catch(IOException ex) {}
	}
	/**
	 * Same steps as startServer, except that a stream failure is only printed and no ready request
	 * is sent: the client waits for the server's code 4.
	 */
	private void startClient( Connection connection )
	{
		this.connection = connection;
		mode = midlet.getMode();
		if ( mode == 1 )
			if ( output == null )
			{
				try
				{
					output =  (( StreamConnection ) this.connection).openDataOutputStream();
					input =  (( StreamConnection ) this.connection).openDataInputStream();
				}
				catch (IOException ex) { ex.printStackTrace(); }
			}		
		if ( readerThread == null )
		{
			readerThread = new Runnable()
			{
				private boolean stopped = false;
				private void stop()
				{
					stopped = true;
				}
				public final void run()
				{
					try
					{
						while ( stopped == false )
						{
							int code;
							if ( mode == 0 )
								code = readCode();
							else
							{
								L2CAPIO.waitForChannel(channel);
								code = input.readInt();
							}
							switch( code )
							{
								case 4 : // peer asks whether we are ready
									replyReady(); break;
								case 5 : // peer is ready
									receiveReady(); break;
								case 6 : // peer is typing
									midlet.showTyping(); break;
								case 7 : // peer stopped typing
									midlet.refreshScreen(); break;
								case 8 : // a text message follows
									receiveText(); break;
								case 9 : // peer closed the chat
									stop();
									midlet.disconnect( false );												
									break;
							}
						}
					}
					catch(Exception ex)
					{
						if ( midlet.getRole() == 1 )
							System.out.println("SERVER READER ERROR!");
						else
							System.out.println("CLIENT READER ERROR!");
						ex.printStackTrace();
						if ( !closed )
							midlet.disconnect(true);	
					}
				}				
				private void replyReady()
				{
					if ( mode == 0 )
						sendCode( 5 );
					else
					{
						try
						{
							output.writeInt(5);
							output.flush();
						}
						catch(IOException ex) { ex.printStackTrace(); }
					}
					Main.addComponent( Main.instance.commands.chatScreen(message) );
				}
				private void receiveReady()
				{
					System.out.println("Receive Ready From Client");
					Main.addComponent( Main.instance.commands.chatScreen(message) );
				}
				private void receiveText()
				{
					if ( mode == 0 )
					{
						String text = readText();
						receiveMessage( text );
					}
					else
					{
						try
						{
							L2CAPIO.waitForChannel(channel);
							String text = input.readUTF();
							receiveMessage( text );
						}
						catch(IOException ex) { ex.printStackTrace(); }
					}
				}
			};		
			new Thread( readerThread ).start();
		}
		System.out.println("Start Chat Client");
	}
	private void sendCode( int code )
	{
		System.out.println( "Connection String : "+connection.toString() );
		// The code travels as its decimal string, for example 8 becomes "8", which readCode turns
		// back into 8 with Integer.valueOf.
		L2CAPIO.send( (L2CAPConnection) connection, String.valueOf( code ) );
	}
	private int readCode()
	{
		int code;
		String s = L2CAPIO.receive( (L2CAPConnection) connection,channel );
		// A received string that is not a decimal integer throws NumberFormatException, which ends
		// the reader loop through its catch.
		code = Integer.valueOf( s ).intValue();
		return code;
	}
	private void sendText( String text )
	{
		L2CAPIO.send( (L2CAPConnection) connection, text );
	}
	private String readText()
	{
		String text = L2CAPIO.receive( (L2CAPConnection) connection, channel );
		return text;
	}	
	public final void sendPrompt()
	{
		if ( mode == 0 )
			sendCode( 6 );
		else
		{
			try
			{
				output.writeInt(6);
				output.flush();
			}
			catch(IOException ex) { ex.printStackTrace(); }						
		}
	}
	public final void sendStop()
	{
		if ( mode == 0 )
			sendCode( 7 );
		else
		{
			try
			{
				output.writeInt(7);
				output.flush();
			}
			catch(IOException ex) { ex.printStackTrace(); }						
		}
	}
	/**
	 * Code 8 and the text go out back to back, so the peer's reader, after reading 8, takes the
	 * next item as the text; in mode 1 writeUTF throws an IOException, only printed here, for text
	 * over 65535 encoded bytes.
	 */
	public final void sendMessage( String message )
	{
		if ( mode == 0 )
		{
			sendCode( 8 );
			sendText( message );
		}
		else
		{
			try
			{
				output.writeInt(8);
				output.writeUTF(message);
				output.flush();
			}
			catch(IOException ex) { ex.printStackTrace(); }						
		}
	}
	public final void receiveMessage( String message )
	{
		midlet.receiveMessage( message );
	}
	private void sendClose()
	{
		if ( mode == 0 )
		{
			sendCode( 9 );
		}
		else
		{
			try
			{
				output.writeInt(9);
				output.flush();
			}
			catch(IOException ex) { ex.printStackTrace(); }						
		}
		// The pause gives the close code time to leave before Main is told, with false, that the
		// session ended normally.
		try { Thread.sleep(100); } catch(InterruptedException ex) {}
		midlet.disconnect(false);
	}
	private void askReady()
	{
		if ( mode == 0 )
		{
			sendCode( 4 );
		}
		else
		{
			try
			{
				output.writeInt(4);
				output.flush();
			}
			catch(IOException ex) { ex.printStackTrace(); }						
		}
		System.out.println("Ask For Ready To Client");		
	}
}
