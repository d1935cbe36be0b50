package unnamed;

import gr.pririria.fire.components.ScrollContainer;
import gr.pririria.fire.components.d;
import gr.pririria.fire.components.e;
import gr.pririria.fire.components.h;
import gr.pririria.fire.components.i;
import gr.pririria.fire.displayables.a;
import gr.pririria.fire.util.b;
import gr.pririria.fire.util.c;

import javax.microedition.lcdui.Command;

public final class ScreenFactory
{
	public Main midlet;
	public final void setRole( int role )
	{
		this.role = role;
	}
	public ScreenFactory( Main m )
	{
		midlet = m;
	}
	private int role;
	public Command menuCommand,exitCommand,sendCommand,backCommand,startCommand;
	public Command closeCommand,startConversationCommand,searchCommand,helpCommand;
	public Command preferencesCommand,introductionCommand,smileysCommand,aboutCommand;
	public Command soundCommand,protocolCommand;
	public final e mainMenu()
	{
		e result = new e();
		result.a( c.a("Messenger") );
		startConversationCommand = null;
		startConversationCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d menustartcon = new d(b.b("group-chat"), c.a("Start Conversation") );
		menustartcon.a( startConversationCommand );
		menustartcon.a( midlet );
		result.a( menustartcon );
		searchCommand = null;
		searchCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d menusearch = new d( b.b("search"), c.a("Search Buddies") );
		menusearch.a( searchCommand );
		menusearch.a( midlet );
		result.a( menusearch );
		
		d m1 = new d();
		m1.a(  new Integer( a.j ) );
		m1.b( c.a("Buddy List") );
		m1.a( b.b("users") );
		m1.b( true );
		m1.g(1);
		m1.i(2);
		result.a( m1 );
		
		ScrollContainer submenu = new ScrollContainer();
		preferencesCommand = null;
		preferencesCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d menupreferences = new d( c.a("Preferences") );
		menupreferences.a( preferencesCommand );
		menupreferences.a( midlet );
		submenu.addComponent( menupreferences );
		helpCommand = null;
		helpCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d menuhelp = new d( c.a("Help") );
		menuhelp.a( helpCommand );
		menuhelp.a( midlet );
		submenu.addComponent( menuhelp );
		exitCommand = null;
		exitCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d menuexit = new d( c.a("Exit") );
		menuexit.a( exitCommand );
		menuexit.a( midlet );
		submenu.addComponent( menuexit );
		menuCommand = null;
		menuCommand = new Command( c.a("Menu"),javax.microedition.lcdui.Command.BACK,1 );
		result.a( menuCommand,submenu );
		
		result.a( midlet );
		return result;
	}
	public final e preferencesScreen()
	{
		e result = new e();
		result.a( c.a("Preferences") );
		
		d m1 = new d();
		m1.b( c.a("Settings") );
		m1.a( b.b("settings") );
		m1.a(  new Integer( 0xC0C0C0 ) );
		m1.b( true );
		result.a( m1 );
		
		soundCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		h f1 = new h();
		f1.b( true );
		f1.a(  b.b("box") );
		f1.b(  b.b("checkedbox") );
		i p1 = new i( c.a("Sound"),"S",true );
		i p2 = new i( c.a("Automatically search buddies on start up"),"A",true );
		if ( !Main.instance.tonesEnabled )
			p1.c( false );
		if ( !Main.instance.autoConnect )
			p2.c( false );
		f1.a( p1 );
		f1.a( p2 );
		f1.a( soundCommand );
		f1.a( midlet );
		result.a( f1 );
		
		d m2 = new d();
		m2.b( c.a("Protocol :") );
		m2.a( b.b("network") );
		m2.a(  new Integer( 0xC0C0C0 ) );
		m2.b( true );
		result.a( m2 );
		
		protocolCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		h f2 = new h();
		f2.b( false );
		f2.a(  b.b("bullet") );
		f2.b(  b.b("selectedbullet") );
		i l2cap = new i( c.a("L2CAP"),"L2CAP",true );
		i spp = new i( c.a("SPP"),"SPP",false );
		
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
		
		
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final e helpScreen()
	{
		e result = new e();
		result.a( c.a("Help") );
		
		introductionCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d m1 = new d(  b.b("info"), c.a("Introduction") );
		m1.a( introductionCommand );
		m1.a( midlet );
		result.a( m1 );
		
		smileysCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d m2 = new d( b.b("face-smile"), c.a("Smileys Index") );
		m2.a( smileysCommand );
		m2.a( midlet );
		result.a( m2 );
		
		aboutCommand = new Command( "",javax.microedition.lcdui.Command.OK,1 );
		d m3 = new d( b.b("important"), c.a("About") );
		m3.a( aboutCommand );
		m3.a( midlet );
		result.a( m3 );
		
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final e introductionScreen()
	{
		e result = new e();
		result.a( c.a("Introduction") );
		d[] m = new d[ 4 ];
		m[ 0 ] = new d( c.a("To start conversation, select the 'Start Conversation' menu and waiting for friend.") );
		result.a(  m[ 0 ] );
		result.a(  new d() );
		m[ 1 ] = new d( c.a("Search the buddies to see who want to chat, and to start conversation, select the buddy name on menu and waiting for start.") );
		result.a(  m[ 1 ] );
		result.a(  new d() );
		m[ 2 ] = new d( c.a("BtMessenger is free to install and use.") );
		result.a(  m[ 2 ] );
		m[ 3 ] = new d(  c.a("For more information please visit btmessenger.example/btmessenger.html with a desktop Web browser.") );
		result.a(  m[ 3 ] );
		
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );		
		result.a( midlet );
		return result;
	}
	public final e smileysScreen()
	{
		e result = new e();
		result.a( c.a("Smileys Index") );
		
		result.a(  new d( b.b("face-angel"), c.a("[Angel] o:) or o:-)") ) );
		result.a(  new d( b.b("face-crying"), c.a("[Crying] :((") ) );
		result.a(  new d( b.b("face-devil-grin"), c.a("[Devil] >:)") ) );
		result.a(  new d( b.b("face-glasses"), c.a("[Glasses] :B or :-B") ) );
		result.a(  new d( b.b("face-grin"), c.a("[Big Smile] :D or :-D") ) );
		result.a(  new d( b.b("face-kiss"), c.a("[Kiss] :* or :-*") ) );
		result.a(  new d( b.b("face-monkey"), c.a("[Monkey] :(|)") ) );
		result.a(  new d( b.b("face-plain"), c.a("[Neutral] :| or :-|") ) );
		result.a(  new d( b.b("face-sad"), c.a("[Sad] :( or :-(") ) );
		result.a(  new d( b.b("face-smile-big"), c.a("[Laugh Loud] :))") ) );
		result.a(  new d( b.b("face-smile"), c.a("[Smile] :) or :-)") ) );
		result.a(  new d( b.b("face-surprise"), c.a("[Surprise] :o or :-o") ) );
		result.a(  new d( b.b("face-wink"), c.a("[Wink] ;) or ;-)") ) );
		
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final e aboutScreen()
	{
		e result = new e();
		result.a( c.a("About") );
		
		d[] f = new d[ 3 ];
		f[ 0 ] = new d(c.a("BtMessenger Ver. 1.1") );
		result.a(  f[ 0 ] );
		result.a(  new d() );
		f[ 1 ] = new d(c.a("Creator : Alex Sample") );
		result.a(  f[ 1 ] );
		result.a(  new d() );
		f[ 2 ] = new d(c.a("For bug report please contact bugs@btmessenger.example") );
		result.a(  f[ 2 ] );
		
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final e waitingScreen()
	{
		e result = new e();
		result.a( c.a("Waiting...") );
		if ( role == 1 )
		{
			result.a(  new d("Waiting for friend to start.") );
			d buddy = new d();
			buddy.a(  new Integer( a.j ) );
			buddy.b( c.a("Connected Buddy") );
			buddy.a( b.b("users") );
			buddy.b( true );
			buddy.g(1);
			buddy.i(2);
			result.a(  buddy );
			startCommand = new Command( c.a("Start"),javax.microedition.lcdui.Command.BACK,1 );
			result.a( startCommand );
		}
		else
			result.a(  new d("Waiting for start.") );
		backCommand = new Command( c.a("Back"),javax.microedition.lcdui.Command.OK,1 );
		result.a( backCommand );
		result.a( midlet );
		return result;
	}
	public final e chatScreen( String friendName )
	{
		e result = new e();
		result.a( c.a( "Chat with "+friendName ) );
		
		sendCommand = new Command( c.a("Send"),javax.microedition.lcdui.Command.OK,1 );
		result.a( sendCommand );
		closeCommand = new Command( c.a("Close"),javax.microedition.lcdui.Command.BACK,1 );
		result.a( closeCommand );
		result.a( midlet );
		return result;
	}
}
