package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class SmsForm extends Form implements CommandListener {

   private TextField phoneField;
   private TextField messageField;
   private Command sendCommand;
   private Command cancelCommand;
   private Display display;
   private Callback callback;


   public SmsForm(String title, String body, Callback callback, Display display) {
      super(title);
      // Constraint 3 is PHONENUMBER, limited to 15 characters. The message field allows 600
      // characters with constraint 0 (ANY).
      this.phoneField = new TextField(Labels.get(14) + ":", "", 15, 3);
      this.messageField = new TextField(Labels.get(10) + ":", body, 600, 0);
      // Command types 4 and 7 are OK and EXIT.
      this.sendCommand = new Command(Labels.get(9), 4, 0);
      this.cancelCommand = new Command(Labels.get(8), 7, 1);
      this.callback = callback;
      this.append(this.phoneField);
      this.append(this.messageField);
      this.addCommand(this.sendCommand);
      this.addCommand(this.cancelCommand);
      this.display = display;
      this.setCommandListener(this);
   }

   public final void commandAction(Command cmd, Displayable displayable) {
      MessageConnection conn = null;
      if(cmd == this.cancelCommand) {
         this.callback.perform(new Object[]{new Command2(-1, "", this.callback), this});
      } else if(cmd == this.sendCommand) {
         String phone = this.phoneField.getString();
         String message = this.messageField.getString();
         // An empty number shows a 2-second alert and returns before any connection is opened.
         if(phone.equals("")) {
            Alert err = new Alert(Labels.get(12));
            err.setString(Labels.get(15));
            err.setTimeout(2000);
            this.display.setCurrent(err);
            return;
         }

         try {
            conn = (MessageConnection)Connector.open("sms://" + phone);
         } catch (Exception e) {
            Alert msg3 = new Alert("Alert");
            msg3.setString(Labels.get(11));
            msg3.setTimeout(2000);
            this.display.setCurrent(msg3);
         }

         try {
            TextMessage txtMsg = (TextMessage)conn.newMessage("text");
            txtMsg.setAddress("sms://" + phone);
            txtMsg.setPayloadText(message);
            conn.send(txtMsg);
         } catch (Exception e) {
            Alert err2 = new Alert(Labels.get(12), "", null, AlertType.INFO);
            // Timeout -2 is Alert.FOREVER, so this alert stays until the user dismisses it.
            err2.setTimeout(-2);
            err2.setString(Labels.get(13));
            this.display.setCurrent(err2);
         } finally {
            // Close runs whether or not sending succeeded, and errors from close are ignored.
            if(conn != null) {
               try {
                  conn.close();
               } catch (Exception e) {
               }
            }
         }
      }

   }
}
