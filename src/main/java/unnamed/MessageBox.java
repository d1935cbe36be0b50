/*
 * Shows an editor for one chat message of up to 255 characters. The peer is sent a prompt notice
 * when the editor opens, and a stop notice when either command closes it, after which the previous
 * chat panel is shown again.
 */
package unnamed;

import gr.pririria.fire.components.Panel;
import gr.pririria.fire.util.Labels;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class MessageBox extends TextBox
implements CommandListener {
	private Panel chatScreen;
	private Main main;
	
	public MessageBox(Panel screen,Main main) {
		super("Send Message","",255,TextField.ANY);
		this.chatScreen = screen;
		this.main = main;
		
		Command sendCommand =
			new Command(Labels.get("Send"),
					Command.ITEM,1);
		Command cancelCommand =
			new Command(Labels.get("Cancel"),
					Command.CANCEL,1);
		
		main.chat.sendPrompt();
		this.addCommand(sendCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}
	
	 public final void commandAction(Command command,Displayable display) {
		// Only the Send command has type ITEM; empty text is not sent.
		if (command.getCommandType() == Command.ITEM) {
			if (getString().length() > 0) {
				main.sendMessage(getString());
			}
		}
		
		main.chat.sendStop();
		Main.addComponent(chatScreen);
	}
	
}
