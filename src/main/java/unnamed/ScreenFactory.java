/*
 * Builds each screen of the messenger as a Panel filled with ListItems, option groups and
 * Commands, taking titles and texts from Labels.get and icons from ResourceLoader.loadImage. Each
 * builder creates fresh Command objects and stores them in the public fields, so each field holds
 * the command of the most recently built screen that uses it. Main is passed to a() of every panel
 * and of each item that carries a command. The role set from outside decides how waitingScreen
 * looks, and preferencesScreen reads the current sound, auto-connect and mode settings from
 * Main.instance.
 */
package unnamed;

import gr.pririria.fire.components.ListItem;
import gr.pririria.fire.components.Option;
import gr.pririria.fire.components.OptionGroup;
import gr.pririria.fire.components.Panel;
import gr.pririria.fire.components.ScrollContainer;
import gr.pririria.fire.displayables.PanelCanvas;
import gr.pririria.fire.util.Labels;
import gr.pririria.fire.util.ResourceLoader;

import javax.microedition.lcdui.Command;

public final class ScreenFactory
{
	/**
	 * Passed to every panel and to each command-carrying item built here; set once by the
	 * constructor.
	 */
	public Main midlet;
	public final void setRole( int role )
	{
		this.role = role;
	}
	public ScreenFactory( Main m )
	{
		midlet = m;
	}
	/**
	 * Only waitingScreen reads it: 1 gives the server layout with a Start command, and any other
	 * value gives the plain client text.
	 */
	private int role;
	/**
	 * Each builder replaces the commands it uses, so a command taken from an older screen is no
	 * longer the same object as the field.
	 */
	public Command menuCommand,exitCommand,sendCommand,backCommand,startCommand;
	public Command closeCommand,startConversationCommand,searchCommand,helpCommand;
	public Command preferencesCommand,introductionCommand,smileysCommand,aboutCommand;
	public Command soundCommand,protocolCommand;
	public final Panel mainMenu()
	{
		Panel result = new Panel();
		result.a( Labels.get("Messenger") );
		startConversationCommand = null;
		// The command has an empty label; the visible text of the row comes from the ListItem.
		startConversationCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem menustartcon = new ListItem(ResourceLoader.loadImage("group-chat"), Labels.get("Start Conversation") );
		menustartcon.a( startConversationCommand );
		menustartcon.a( midlet );
		result.a( menustartcon );
		searchCommand = null;
		searchCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem menusearch = new ListItem( ResourceLoader.loadImage("search"), Labels.get("Search Buddies") );
		menusearch.a( searchCommand );
		menusearch.a( midlet );
		result.a( menusearch );
		
		// Header row with the shared header colour and the users icon; unlike the rows above, it
		// gets no command and no midlet.
		ListItem m1 = new ListItem();
		m1.a(  new Integer( PanelCanvas.headerColor ) );
		m1.b( Labels.get("Buddy List") );
		m1.a( ResourceLoader.loadImage("users") );
		m1.b( true );
		m1.g(1);
		m1.i(2);
		result.a( m1 );
		
		// Preferences, Help and Exit go into a ScrollContainer attached to the panel with
		// menuCommand, a BACK command labelled Menu, rather than being added as rows of the panel.
		ScrollContainer submenu = new ScrollContainer();
		preferencesCommand = null;
		preferencesCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem menupreferences = new ListItem( Labels.get("Preferences") );
		menupreferences.a( preferencesCommand );
		menupreferences.a( midlet );
		submenu.addComponent( menupreferences );
		helpCommand = null;
		helpCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem menuhelp = new ListItem( Labels.get("Help") );
		menuhelp.a( helpCommand );
		menuhelp.a( midlet );
		submenu.addComponent( menuhelp );
		exitCommand = null;
		exitCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem menuexit = new ListItem( Labels.get("Exit") );
		menuexit.a( exitCommand );
		menuexit.a( midlet );
		submenu.addComponent( menuexit );
		menuCommand = null;
		menuCommand = new Command( Labels.get("Menu"),javax.microedition.lcdui.Command.BACK,1 );
		result.a( menuCommand,submenu );
		
		result.a( midlet );
		return result;
	}
	public final Panel preferencesScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("Preferences") );
		
		ListItem m1 = new ListItem();
		m1.b( Labels.get("Settings") );
		m1.a( ResourceLoader.loadImage("settings") );
		m1.a(  new Integer( 0xC0C0C0 ) );
		m1.b( true );
		result.a( m1 );
		
		// One OptionGroup holds both check options, keyed S and A; each is built with true and
		// given c(false) when the matching flag in Main.instance is off.
		soundCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		OptionGroup f1 = new OptionGroup();
		f1.b( true );
		f1.a(  ResourceLoader.loadImage("box") );
		f1.b(  ResourceLoader.loadImage("checkedbox") );
		Option p1 = new Option( Labels.get("Sound"),"S",true );
		Option p2 = new Option( Labels.get("Automatically search buddies on start up"),"A",true );
		if ( !Main.instance.tonesEnabled )
			p1.c( false );
		if ( !Main.instance.autoConnect )
			p2.c( false );
		f1.a( p1 );
		f1.a( p2 );
		f1.a( soundCommand );
		f1.a( midlet );
		result.a( f1 );
		
		ListItem m2 = new ListItem();
		m2.b( Labels.get("Protocol :") );
		m2.a( ResourceLoader.loadImage("network") );
		m2.a(  new Integer( 0xC0C0C0 ) );
		m2.b( true );
		result.a( m2 );
		
		// The protocol group uses bullet images and starts with L2CAP chosen; mode 1 switches the
		// choice to SPP, matching ChatConnection, where mode 0 goes through L2CAPIO and mode 1
		// through data streams.
		protocolCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		OptionGroup f2 = new OptionGroup();
		f2.b( false );
		f2.a(  ResourceLoader.loadImage("bullet") );
		f2.b(  ResourceLoader.loadImage("selectedbullet") );
		Option l2cap = new Option( Labels.get("L2CAP"),"L2CAP",true );
		Option spp = new Option( Labels.get("SPP"),"SPP",false );
		
		// mode 1 is SPP
		if ( Main.instance.getMode() == 1 )
		{
			l2cap.c( false );
			spp.c( true );
		}
		f2.a( l2cap );
		f2.a( spp );
		f2.a( protocolCommand );
		f2.a( midlet );
		result.a( f2 );	
		
		
		// backCommand is an OK command on every screen built here, while menuCommand, startCommand
		// and closeCommand are BACK commands.
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final Panel helpScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("Help") );
		
		introductionCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem m1 = new ListItem(  ResourceLoader.loadImage("info"), Labels.get("Introduction") );
		m1.a( introductionCommand );
		m1.a( midlet );
		result.a( m1 );
		
		smileysCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem m2 = new ListItem( ResourceLoader.loadImage("face-smile"), Labels.get("Smileys Index") );
		m2.a( smileysCommand );
		m2.a( midlet );
		result.a( m2 );
		
		aboutCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		ListItem m3 = new ListItem( ResourceLoader.loadImage("important"), Labels.get("About") );
		m3.a( aboutCommand );
		m3.a( midlet );
		result.a( m3 );
		
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final Panel introductionScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("Introduction") );
		// Empty ListItems between entries space the text; the array holds only the four text rows.
		ListItem[] m = new ListItem[ 4 ];
		m[ 0 ] = new ListItem( Labels.get("To start conversation, select the 'Start Conversation' menu and waiting for friend.") );
		result.a(  m[ 0 ] );
		result.a(  new ListItem() );
		m[ 1 ] = new ListItem( Labels.get("Search the buddies to see who want to chat, and to start conversation, select the buddy name on menu and waiting for start.") );
		result.a(  m[ 1 ] );
		result.a(  new ListItem() );
		m[ 2 ] = new ListItem( Labels.get("BtMessenger is free to install and use.") );
		result.a(  m[ 2 ] );
		m[ 3 ] = new ListItem(  Labels.get("For more information please visit btmessenger.example/btmessenger.html with a desktop Web browser.") );
		result.a(  m[ 3 ] );
		
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );		
		result.a( midlet );
		return result;
	}
	public final Panel smileysScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("Smileys Index") );
		
		// Each row pairs an icon with the text typed for that smiley; none of these rows carries a
		// command.
		result.a(  new ListItem( ResourceLoader.loadImage("face-angel"), Labels.get("[Angel] o:) or o:-)") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-crying"), Labels.get("[Crying] :((") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-devil-grin"), Labels.get("[Devil] >:)") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-glasses"), Labels.get("[Glasses] :B or :-B") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-grin"), Labels.get("[Big Smile] :D or :-D") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-kiss"), Labels.get("[Kiss] :* or :-*") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-monkey"), Labels.get("[Monkey] :(|)") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-plain"), Labels.get("[Neutral] :| or :-|") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-sad"), Labels.get("[Sad] :( or :-(") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-smile-big"), Labels.get("[Laugh Loud] :))") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-smile"), Labels.get("[Smile] :) or :-)") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-surprise"), Labels.get("[Surprise] :o or :-o") ) );
		result.a(  new ListItem( ResourceLoader.loadImage("face-wink"), Labels.get("[Wink] ;) or ;-)") ) );
		
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final Panel aboutScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("About") );
		
		// Same layout as introductionScreen: text rows separated by empty ListItems, followed by a
		// Back command.
		ListItem[] f = new ListItem[ 3 ];
		f[ 0 ] = new ListItem(Labels.get("BtMessenger Ver. 1.1") );
		result.a(  f[ 0 ] );
		result.a(  new ListItem() );
		f[ 1 ] = new ListItem(Labels.get("Creator : Alex Sample") );
		result.a(  f[ 1 ] );
		result.a(  new ListItem() );
		f[ 2 ] = new ListItem(Labels.get("For bug report please contact bugs@btmessenger.example") );
		result.a(  f[ 2 ] );
		
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final Panel waitingScreen()
	{
		Panel result = new Panel();
		result.a( Labels.get("Waiting...") );
		// Role 1 shows a Connected Buddy header and a Start command; other roles show only a
		// waiting line. The waiting texts are added as they are, without Labels.get.
		if ( role == 1 )
		{
			result.a(  new ListItem("Waiting for friend to start.") );
			ListItem buddy = new ListItem();
			buddy.a(  new Integer( PanelCanvas.headerColor ) );
			buddy.b( Labels.get("Connected Buddy") );
			buddy.a( ResourceLoader.loadImage("users") );
			buddy.b( true );
			buddy.g(1);
			buddy.i(2);
			result.a(  buddy );
			startCommand = new Command( Labels.get("Start"),javax.microedition.lcdui.Command.BACK,1 );
			result.a( startCommand );
		}
		else
			result.a(  new ListItem("Waiting for start.") );
		backCommand = new Command( Labels.get("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	/**
	 * friendName is joined to "Chat with " before Labels.get, so the lookup key changes with each
	 * name; ChatConnection passes its stored message here.
	 */
	public final Panel chatScreen( String friendName )
	{
		Panel result = new Panel();
		result.a( Labels.get( "Chat with "+friendName ) );
		
		// Send is an OK command and Close a BACK command; both fields are replaced each time a
		// chat screen is built.
		sendCommand = new Command( Labels.get("Send"),javax.microedition.lcdui.Command.OK,1 );
		result.a( sendCommand );
		closeCommand = new Command( Labels.get("Close"),javax.microedition.lcdui.Command.BACK,1 );
		result.a( closeCommand );
		result.a( midlet );
		return result;
	}
}
