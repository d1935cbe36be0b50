/*
 * Runs a Bluetooth chat client on the phone and connects its screens, its Bluetooth helpers and
 * its saved settings. startApp builds the interface once, and handleCommand sends each user
 * command to the matching action. Hosting goes through ConnectionServer and searching goes through
 * DeviceScanner; their callbacks (onClientAdded, onServerStarted, onConnection, notifyEvent) fill
 * the lists and record the role and the live Connection before chat.connect runs. Text that is
 * sent or received is drawn by showMessage as rows, with emoticon codes swapped for images. The
 * sound, auto-connect and protocol settings are kept as three records in a RecordStore.
 */
package unnamed;

import bluetooth.ConnectionInfo;
import bluetooth.ConnectionServer;
import bluetooth.DeviceScanner;
import bluetooth.btMIDlet;

import gr.pririria.fire.components.Component;
import gr.pririria.fire.components.ListItem;
import gr.pririria.fire.components.Option;
import gr.pririria.fire.components.OptionGroup;
import gr.pririria.fire.components.Panel;
import gr.pririria.fire.displayables.PanelCanvas;
import gr.pririria.fire.displayables.SplashCanvas;
import gr.pririria.fire.util.Labels;
import gr.pririria.fire.util.ResourceLoader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Main extends btMIDlet {

	/**
	 * Parallel to emoticonNames, so index i of one matches index i of the other. Order matters
	 * because showMessage scans the codes in array order: ":((" comes before ":(" so that "x :(("
	 * becomes one crying face and not a sad face followed by a stray "(".
	 */
	private static String[] emoticonCodes = {
			"o:)","o:-)",":((",">:)",":B",":-B",":D",":-D",":*",":-*",":(|)",
			":|",":-|",":(",":-(",":))",":)",":-)",":o",":-o",";)",";-)"
	};
	
	private static String[] emoticonNames = {
			"face-angel","face-angel","face-crying",
			"face-devil-grin","face-glasses","face-glasses","face-grin",
			"face-grin","face-kiss","face-kiss","face-monkey","face-plain",
			"face-plain","face-sad","face-sad","face-smile-big","face-smile",
			"face-smile","face-surprise","face-surprise","face-wink","face-wink"
	};
	
	 /**
	  * Set by the constructor so that static addComponent can reach the live display.
	  */
	 public static Main instance;
	
	 public ScreenFactory commands;
	 public  ChatConnection chat;
	
	 public boolean tonesEnabled = true;
	 public boolean autoConnect = false;
	
	private PanelCanvas mainDisplay;
	/**
	 * Built by onServerStarted, one command per found service record; index i matches
	 * DeviceScanner.findEntryByIndex(i) in handleCommand.
	 */
	private Command[] buddyCommands = null;
	/**
	 * Row selected when Search was pressed; onServerStarted selects it again after rebuilding the
	 * list.
	 */
	private int selectedPosition = -1;
	
	private ConnectionServer clientManager;
	private DeviceScanner discovery;

	/**
	 * Set by notifyEvent; closed by disconnect and before a new discovery.
	 */
	private Connection connection;
	
	/**
	 * Stops a resume after pauseApp from building the interface a second time.
	 */
	private boolean firstRun = true;
	
	/**
	 * startDiscovery does nothing while this is false; onServerStopped sets it back to true.
	 */
	private boolean connectEnabled = true;
	
	/**
	 * 1 after a "server start" event, 2 after a client connection; 0 until one of them happens.
	 */
	private int role;
	
	 public Main() {
		instance = this;
		commands = new ScreenFactory(this);
		chat = new ChatConnection(this);
		
		setState(2);
	}
	
	 /**
	  * The splash is shown while labels load, then the main menu is built and the settings are
	  * read. Auto-connect runs only after loadSettings, so the saved flag takes effect.
	  */
	 protected void startApp() {
		if (firstRun) {
			Hashtable images = new Hashtable();
			
			images.put("firetheme", "a");
			images.put("logo", "b");
			images.put("box", "c");
			images.put("checkedbox", "d");
			images.put("bullet", "e");
			images.put("selectedbullet", "f");
			images.put("settings", "g");
			images.put("network", "h");
			images.put("user-info", "i");
			images.put("search", "j");
			images.put("users", "k");
			images.put("home", "l");
			images.put("new", "m");
			images.put("help", "n");
			images.put("important", "o");
			images.put("group-chat", "p");
			images.put("loading", "q");
			images.put("dialog-error", "r");
			images.put("dialog-warning", "s");
			images.put("dialog-information", "t");
			images.put("info", "u");
			images.put("face-angel", "emotes/face-angel.png");
			images.put("face-crying", "emotes/face-crying.png");
			images.put("face-devil-grin", "emotes/face-devil-grin.png");
			images.put("face-glasses", "emotes/face-glasses.png");
			images.put("face-grin", "emotes/face-grin.png");
			images.put("face-kiss", "emotes/face-kiss.png");
			images.put("face-monkey", "emotes/face-monkey.png");
			images.put("face-plain", "emotes/face-plain.png");
			images.put("face-sad", "emotes/face-sad.png");
			images.put("face-smile", "emotes/face-smile.png");
			images.put("face-smile-big", "emotes/face-smile-big.png");
			images.put("face-surprise", "emotes/face-surprise.png");
			images.put("face-wink", "emotes/face-wink.png");
			
			ResourceLoader.init(images, 23, null);
			
			SplashCanvas splash =
				new SplashCanvas();
			
			splash.setLogo(ResourceLoader.loadImage("logo"));
			Display.getDisplay(this).setCurrent(splash);
			
			Labels.init();
	
			// Maps each logical image key to a packed resource or an emoticon file; the emoticon
			// keys must match the entries in emoticonNames.
			PanelCanvas.setTransitionFrames(1);
			mainDisplay = PanelCanvas.getInstance(Display.getDisplay(this));
			
			mainDisplay.setFullScreenMode(true);
			mainDisplay.setBackgroundColor(0);
			mainDisplay.setKeyRepeat(false);
			mainDisplay.show(commands.mainMenu());
			
			loadSettings();
			
			if (autoConnect) {
				// Short pause before discovery begins on auto-connect.
				try {Thread.sleep(250);}catch(InterruptedException ex) {}
				startDiscovery();
			}
			
			firstRun = false;
		}
	}
	
	 protected void pauseApp() {}
	
	 protected void destroyApp(boolean unconditional) {
		mainDisplay.stop();
	}
	
	 /**
	  * Lets other classes, such as MessageBox, put a panel back on screen without holding a Main
	  * reference.
	  */
	 public static void addComponent(Panel c) {
		instance.mainDisplay.show(c, 1);
	}
	
    /**
     * Records the role and the connection for the two known events, then calls chat.connect for
     * every event, including unknown ones. For "server start" the connection is the first element
     * of the passed Vector, and the client manager is stopped.
     */
    public final void notifyEvent(String event, Object obj) {
        if (event.equals("server start")) {
        	role = 1;
        	connection = (Connection) ((Vector) obj).elementAt(0); 
        	clientManager.stop();
        }
        
        if (event.equals("new connection from client")) {
        	role = 2;
        	connection = (Connection) obj;
        }
        
        chat.connect();
    }

	public final void showTyping() {
		// The peer name comes from chat.getMessage, which handleCommand and onClientAdded fill
		// with the device name.
		showInfo(chat.getMessage() + " is typing...");
	}
	
	 public final void refreshScreen() {
		mainDisplay.getPanel().clearMessage();
	}
	
	 public final void playTone() {
		if (tonesEnabled) {
			// Arguments are note 75, duration 500 ms and volume 100; failures are ignored so that
			// a missing audio device does not stop message delivery.
			try {Manager.playTone(75, 500, 100);}catch(MediaException ex) {}
		}
	}
	
	 public final int getRole() {
		return role;
	}
	
	 public final Connection getConnection() {
		return connection;
	}
	
	 /**
	  * Keeps header rows 0 and 1, removing rows from the last one down to index 2, then adds one
	  * row per accepted client named by its cached friendly name. Each client also calls
	  * chat.setMessage, so after the loop the last client's name is the peer name. A client that
	  * throws is printed and skipped.
	  */
	 public final void onClientAdded() {
		Panel screen = mainDisplay.getPanel();
		
		for(int i=screen.getRowCount()-1;i>=2;i--) {
			screen.removeRow(i);
			screen.refresh();
		}

		if (clientManager.clients.size() > 0) {
			for(int i=0;i<clientManager.clients.size();i++) {
				try {
					Connection conn = (Connection)clientManager.clients.elementAt(i);
					RemoteDevice device = RemoteDevice.getRemoteDevice(conn);
					String deviceName =	device.getFriendlyName(false);
					
					chat.setMessage(deviceName);
					
					ListItem item = new ListItem(ResourceLoader.loadImage("user-info"),deviceName);
					screen.a(item);
					screen.refresh();
				}catch(Exception ex) {ex.printStackTrace();}
			}
		}
	}
	
	 /**
	  * Does nothing to the list when no service records exist, apart from restoring the selection.
	  * Otherwise it rebuilds the rows above index 3 and creates a Command for each record, so that
	  * choosing a row triggers the matching buddy command. The alert reads "Found 1 buddy." for
	  * one record and "Found N buddies." for more.
	  */
	 public final void onServerStarted() {
		Panel screen = mainDisplay.getPanel();
		
		if (discovery.serviceRecords.size() > 0) {
			for(int i=screen.getRowCount();i >= 3;i--) {
				screen.removeRow(i);
				screen.refresh();
			}
			
			buddyCommands = null;
			buddyCommands = new Command[discovery.serviceRecords.size()];
			
			for (int i=0;i<discovery.serviceRecords.size();i++) {
				try {
					ServiceRecord record =
						(ServiceRecord) discovery.serviceRecords.elementAt(i);
					RemoteDevice remoteDevice =	record.getHostDevice();
					String deviceName =	remoteDevice.getFriendlyName(false);
					buddyCommands[i] =
						new Command(deviceName, Command.ITEM, 1);
					
					ListItem buddyItem =
						new ListItem(ResourceLoader.loadImage("user-info"),deviceName);
					buddyItem.a(buddyCommands[i]);
					buddyItem.a(this);
					screen.a(buddyItem);
					screen.refresh();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			if (discovery.serviceRecords.size() > 1) {
				showAlert("Found " + discovery.serviceRecords.size() + " buddies.",
						2);
			}else {
				showAlert("Found 1 buddy.",2);
			}
		}
		
		screen.selectRow(selectedPosition);
	}
	
	 public final void onConnection(ConnectionInfo device) {
		notifyEvent("new connection from client", device.connection);
	}
	
	/**
	 * from is "I" for the local user; any other value is drawn in grey under the peer name.
	 */
	private void showMessage(String text,String from) {
		Panel screen = mainDisplay.getPanel();
		
	  	if (from.equals("I")) {
	  		screen.a(new ListItem("I say:"));
	  		screen.refresh();
	  	}else {
	  		ListItem userLabel = new ListItem(chat.getMessage() + " say:");
	  		userLabel.setTextColor(0x808080);
	  		screen.a(userLabel);
	  	}
	  	
	  	// in holds the text pieces and out the emoticon image keys, with out[k] always sitting
	  	// between in[k] and in[k+1].
	  	Vector in = new Vector();
	  	Vector out = new Vector();
	  	
	  	in.addElement(text); 
	  	
	  	// split the text into pieces around each emoticon code
	  	for (int p=0;p<emoticonCodes.length;p++) {
	  		// j moves on to the new "after" piece, so later copies of the same code are split too.
	  		// With ":)" on "hi :) yo :)": in=["hi "," yo :)"], out=[smile], then in=["hi "," yo
	  		// ",""], out=[smile,smile].
	  		for (int j=0;j<in.size();j++) {
	  			String msg = in.elementAt(j).toString();
	  			int emote = msg.indexOf(emoticonCodes[p]);
	  			
	  			if (emote != -1) {
	  				StringBuffer before = new StringBuffer(
	  						msg.substring(0,emote));
	  				
	  				StringBuffer after = new StringBuffer(msg.substring(
	  						emote+emoticonCodes[p].length()));
	  				
	  				in.insertElementAt(after,j+1);
	  				in.removeElementAt(j);
	  				in.insertElementAt(before,j);
	  				// Inserting at j keeps the order, because the older image at j moves to j+1,
	  				// between the "after" piece and the next one.
	  				out.insertElementAt(emoticonNames[p],j);
	  			}
	  		}
	  	}
	  	
		for(int k=0;k<in.size();k++) {
			// Empty pieces, such as the text around an emoticon at either end, are skipped, but
			// the image after them is still drawn.
			if (in.elementAt(k).toString().length() > 0) {
				ListItem message = new ListItem(
						in.elementAt(k).toString());
				if (!from.equals("I")) {
					message.setTextColor(0x808080);
				}
				screen.a(message);
				screen.refresh();
			}
			
			
			if (k < out.size()) {
				screen.a(new ListItem(
						ResourceLoader.loadImage((String)out.elementAt(k))));
				screen.refresh();
			}
		}
	  	
		// Scrolls to the bottom once content overflows: content 400 and visible 300 give offset
		// 100.
		if (screen.getContentHeight() > screen.getVisibleHeight()) {
			screen.setContentHeight(screen.getContentHeight());
			screen.scrollTo(screen.getContentHeight() - screen.getVisibleHeight());
		}
	}
	
	 public final void sendMessage(String text) {
		chat.sendMessage(text);
		showMessage(text,"I");
	}
	
	 /**
	  * Received text is labelled with the peer name from chat.getMessage.
	  */
	 public final void receiveMessage(String text) {
		playTone();
		showMessage(text,chat.getMessage());
	}
	
	 /**
	  * Ends the busy state that startDiscovery began and allows another search.
	  */
	 public final void onServerStopped() {
		mainDisplay.setBusy(false);
		connectEnabled = true;
	}
	
	 /**
	  * Undoes a session in order: stops hosting, clears the scan results and swaps in a fresh
	  * ChatConnection. It then closes the link and returns to the main menu. The alert is optional
	  * so that leaving the waiting screen quietly does not report a disconnect.
	  */
	 public final void disconnect(boolean displayMessage) {
		if (clientManager != null) {
			clientManager.stop();
		}
		if (discovery != null) {
			discovery.clear();
		}
		if (chat != null) {
			chat = null;
			chat = new ChatConnection(this);
		}
		if (connection != null) {
			try {
				connection.close();
				connection = null;
			}catch(IOException ex) {}
		}
		
		mainDisplay.show(commands.mainMenu(),
				2);
		
		if (displayMessage) {
			mainDisplay.bringToFront();
			showAlert("Disconnected!",0);
		}
	}
	
	public final void showInfo(String text) {
		mainDisplay.bringToFront();
		mainDisplay.getPanel().showMessage(text,null);
	}
	
	 /**
	  * alertType 0 is error, 1 warning and 2 information; any other value shows the text with no
	  * image.
	  */
	 public final void showAlert(String text,int alertType) {
		Image image = null;
		
		switch(alertType) {
			case 0: {
				image = ResourceLoader.loadImage("dialog-error");
				break;
			}
			case 1: {
				image = ResourceLoader.loadImage("dialog-warning");
				break;
			}
			case 2: {
				image = ResourceLoader.loadImage("dialog-information");
				break;
			}
		}
		
		mainDisplay.bringToFront();
		mainDisplay.getPanel().showMessage(text,image);
	}
	
	/**
	 * Ignored while connectEnabled is false. Otherwise it marks the display busy, drops the
	 * previous scanner and closes any open connection before creating a new scanner for this
	 * service UUID, then trims the list above row 3.
	 */
	private void startDiscovery() {
		Panel screen = mainDisplay.getPanel();
		
		if (!connectEnabled) {
			return;
		}

		mainDisplay.setBusy(true);
		
		if (discovery != null) {
			discovery.clear();
			discovery = null;
		}
		
		if (connection != null) {
			try {
				connection.close();
			}catch(IOException ex) {}
		}
		
		discovery = new DeviceScanner(getServiceUuid()
				,this);
		
		for(int i=screen.getRowCount();i > 3;i--) {
			screen.removeRow(i);
			screen.refresh();
		}
		
	}
	
	/**
	 * Each call replaces the previous ConnectionServer, which uses the current service UUID and
	 * mode.
	 */
	private void startServer() {
		clientManager = null;
		clientManager = new ConnectionServer(getServiceUuid()
				,getMode()
				,this);
	}

	// settings
	
	private boolean saveSettings() {
		RecordStore db = null;
		
		try {
			db = RecordStore.openRecordStore("BtMessengerOptions", true);
		}catch(RecordStoreException ex) {return false;}
		
		try {
			// In a new store the records are added in order, so they get IDs 1, 2 and 3, which the
			// setRecord branch and loadSettings rely on.
			if (db.getNumRecords() == 0) {
				try {
					byte[] buffer = null;
					
					buffer = ((tonesEnabled) ? "y" : "n").getBytes();
					db.addRecord(buffer,0,buffer.length);
					
					buffer = ((autoConnect) ? "y" : "n").getBytes();
					db.addRecord(buffer,0,buffer.length);
					
					buffer = ((getMode() == 0) ?
							"l" : "s").getBytes();
					db.addRecord(buffer,0,buffer.length);
				}catch(RecordStoreException ex) {
					try {
						db.closeRecordStore();
					}catch(RecordStoreException e) {}
					
					return false;
				}
			}else {
				try {
					byte[] buffer = null;
					
					buffer = ((tonesEnabled) ? "y" : "n").getBytes();
					db.setRecord(1,buffer,0,buffer.length);
					
					buffer = ((autoConnect) ? "y" : "n").getBytes();
					db.setRecord(2,buffer,0,buffer.length);

					buffer = ((getMode() == 0) ?
							"l" : "s").getBytes();
					db.setRecord(3,buffer,0,buffer.length);
				}catch(RecordStoreException ex) {
					try {
						db.closeRecordStore();
					}catch(RecordStoreException e) {}
					
					return false;
				}
			}
		}catch(RecordStoreNotOpenException ex) {
			try {
				db.closeRecordStore();
			}catch(RecordStoreException e) {}
			
			return false;
		}

		try {
			db.closeRecordStore();
		}catch(RecordStoreException ex) {return false;}
		
		return true;
	}
	
	/**
	 * Reads the three records written by saveSettings. On a first run the store is empty,
	 * getRecord(1) fails, and the defaults (sounds on, auto-connect off) are used with the mode
	 * left as it is. Protocol "l" selects mode 0; any other value selects mode 1.
	 */
	private void loadSettings() {
		RecordStore db = null;
		
		try {
			db = RecordStore.openRecordStore("BtMessengerOptions",true);
		}catch(RecordStoreException ex) {
			tonesEnabled = true;
			autoConnect = false;
			return;
		}
		
		boolean error = false;
		byte[] buffer1 = null;
		byte[] buffer2 = null;
		byte[] buffer3 = null;
		
		try {
			buffer1 = db.getRecord(1);
			buffer2 = db.getRecord(2);
			buffer3 = db.getRecord(3);
		}catch(RecordStoreNotOpenException ex) {
			error = true;
		}catch(InvalidRecordIDException ex) {
			error = true;
		}catch(RecordStoreException ex) {
			error = true;
		}
		
		if (error) {
			tonesEnabled = true;
			autoConnect = false;
		}else {
			String tones = new String(
					buffer1,0,buffer1.length);
			
			String connect = new String(
					buffer2,0,buffer2.length);
			
			String protocol = new String(
					buffer3,0,buffer3.length);
			
			tonesEnabled = tones.equals("y");
			autoConnect = connect.equals("y");
			
			if (protocol.equals("l")) {
				setMode(0);
			}else setMode(1);
		}
		
		try {
			db.closeRecordStore();
		}catch(RecordStoreException ex) {}
	}

	 /**
	  * Matches the command by identity against the ScreenFactory commands and the buddy commands.
	  * The send and close branches do not return, so the checks below them still run but match
	  * nothing else.
	  */
	 public final void handleCommand(Command command,Component displayable) {
		if (command == commands.exitCommand) {
			destroyApp(false);
			notifyDestroyed();
			return;
		}
		
		if (command == commands.preferencesCommand) {
			// Reloads the saved values so the preferences screen shows the stored settings and not
			// unsaved edits.
			loadSettings();
			mainDisplay.show(commands.preferencesScreen());
			return;
		}
				
		if (command == commands.helpCommand) {
			mainDisplay.show(commands.helpScreen());
			return;
		}
		
		if (command == commands.introductionCommand) {
			mainDisplay.show(commands.introductionScreen());
			return;
		}
		
		if (command == commands.smileysCommand) {
			mainDisplay.show(commands.smileysScreen());
			return;
		}
		
		if (command == commands.aboutCommand) {
			mainDisplay.show(commands.aboutScreen());
			return;
		}
		
		if (command == commands.startConversationCommand) {
			startServer();
			commands.setRole(1);
			mainDisplay.show(commands.waitingScreen(),2);
			return;
		}
		
		if (command == commands.searchCommand) {
			selectedPosition = mainDisplay.getPanel().getSelectedRow();
			startDiscovery();
			return;
		}
		
		if (command == commands.startCommand) {
			// Starting a group chat needs at least one accepted client.
			if (clientManager.clients.size() > 0) {
				clientManager.notifyStarted();
			}else {
				showAlert("Unable to start.",0);
			}
			return;
		}
		
		if (command == commands.sendCommand) {
			MessageBox box =
				new MessageBox(mainDisplay.getPanel(),this);
			mainDisplay.show(box);
		}
		
		if (command == commands.closeCommand) {
			mainDisplay.show(commands.mainMenu(),2);
			chat.disconnect();
		}
		
		if (buddyCommands != null) {
			for(int i=0;i<buddyCommands.length;i++) {
				if (command == buddyCommands[i]) {
					ConnectionInfo selectedDevice =
						DeviceScanner.findEntryByIndex(i);
					
					// The chosen name is stored as the peer name and role 2 is set before the
					// connection opens. A device that already has a connection gets only a
					// warning.
					if (selectedDevice.connection == null) {
						chat.setMessage(buddyCommands[i].getLabel());
						
						commands.setRole(2);
						mainDisplay.show(commands.waitingScreen(),
								1);
						
						discovery.openConnection(selectedDevice);
					}else {
						showAlert("Connection already established!",
								1);
					}
					
					return;
				}
			}
		}
		
		if (commands.soundCommand != null) {
			if (command == commands.soundCommand) {
				// Both flags are cleared, then set again from the checked options: value "S" turns
				// sounds on and "A" turns auto-connect on. Null entries in the checked list are
				// skipped.
				tonesEnabled = autoConnect = false;
				
				for (int i=0;
						i<((OptionGroup)displayable).getChecked().size();i++) {
					
					if (((OptionGroup)displayable).getChecked().elementAt(i) != null) {
						Option item = (Option)((OptionGroup)displayable).getChecked().elementAt(i);
						String setting = item.getValue();
						
						System.out.println(setting);
						
						
						if (setting.equals("S")) {
							tonesEnabled = true;
						}else {
							if (setting.equals("A")) {
								autoConnect = true;
							}
						}
					}
				}
			}
		}
		
		if (commands.protocolCommand != null) {
			if (command == commands.protocolCommand) {
				// Only the first checked option is read; "L2CAP" selects mode 0 and anything else
				// selects mode 1. The choice is stored only when Back leaves the preferences
				// screen.
				Option item =
					(Option)((OptionGroup)displayable).getChecked().elementAt(0);
				String protocol = item.getValue();
				
				if (protocol.equals("L2CAP")) {
					setMode(0);
				}else setMode(1);
				
				if (getMode() == 0) {
					System.out.println("Protocol L2CAP");
				}else System.out.println("Protocol SPP");
			}
		}
		
		// Finds the current screen by comparing panel ids with the factory screens. Help subpages
		// go back to help, and help goes to the main menu. Preferences saves before leaving, and
		// the waiting screen disconnects quietly.
		if (command == commands.backCommand) {
			if (mainDisplay.getPanel().getId() ==
					commands.introductionScreen().getId()) {
				mainDisplay.show(commands.helpScreen(),
						1);
				return;
			}
			
			if (mainDisplay.getPanel().getId() ==
					commands.smileysScreen().getId()) {
				mainDisplay.show(commands.helpScreen(),
						1);
				return;
			}
			
			if (mainDisplay.getPanel().getId() ==
					commands.aboutScreen().getId()) {
				mainDisplay.show(commands.helpScreen(),
						1);
				return;
			}
			
			if (mainDisplay.getPanel().getId() ==
					commands.helpScreen().getId()) {
				mainDisplay.show(commands.mainMenu(),
						1);
				return;
			}
			
			if (mainDisplay.getPanel().getId() ==
					commands.preferencesScreen().getId()) {
				if (!saveSettings()) {
					showAlert("Unable to save settings",0);
				}
				mainDisplay.show(commands.mainMenu(),1); 
				return;
			}
			
			if (mainDisplay.getPanel().getId() ==
					commands.waitingScreen().getId()) {
				disconnect(false);
				mainDisplay.show(commands.mainMenu(),1);
				return;
			}

		}
	}

}
