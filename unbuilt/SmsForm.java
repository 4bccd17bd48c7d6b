import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.Alert;
import lib.AlertType;
import lib.Connector;
import lib.Display;
import lib.Form;

public final class SmsForm extends Form implements CommandListener {
   private TextField phoneField;
   private TextField messageField;
   private Command sendCommand;
   private Command cancelCommand;
   private Display display;
   private Handler listener;

   public SmsForm(String title, String message, Handler listener, Display display) {
      super(title);
      // Constraint 3 is TextField.PHONENUMBER, limited to 15 characters. The message field allows
      // 600 characters of any input.
      this.phoneField = new TextField(BaseResources.getString(14) + ":", "", 15, 3);
      this.messageField = new TextField(BaseResources.getString(10) + ":", message, 600, 0);
      // Type 4 is Command.OK with priority 0, and type 7 is Command.EXIT with priority 1.
      this.sendCommand = new Command(BaseResources.getString(9), 4, 0);
      this.cancelCommand = new Command(BaseResources.getString(8), 7, 1);
      this.listener = listener;
      this.append(this.phoneField);
      this.append(this.messageField);
      this.addCommand(this.sendCommand);
      this.addCommand(this.cancelCommand);
      this.display = display;
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      String phone = null;
      String text = null;
      MessageConnection connection = null;
      if (command == this.cancelCommand) {
         this.listener.handle(new Object[]{new MenuItem2(-1, "", this.listener), this});
      } else if (command == this.sendCommand) {
         phone = this.phoneField.getString();
         text = this.messageField.getString();
         // An empty number shows a 2-second alert and stops before any connection is opened.
         if (phone.equals("")) {
            Alert alert;
            (alert = new Alert(BaseResources.getString(12))).setString(BaseResources.getString(15));
            alert.setTimeout(2000);
            this.display.setCurrent(alert);
            return;
         }

         try {
            connection = (MessageConnection)Connector.open("sms://" + phone);
         } catch (Exception e) {
            Alert alert = new Alert("Alert");
            alert.setString(BaseResources.getString(11));
            alert.setTimeout(2000);
            this.display.setCurrent(alert);
         }

         try {
            TextMessage textMessage;
            (textMessage = (TextMessage)connection.newMessage("text")).setAddress("sms://" + phone);
            textMessage.setPayloadText(text);
            connection.send(textMessage);
         } catch (Exception e) {
            Alert alert;
            (alert = new Alert(BaseResources.getString(12), "", null, AlertType.INFO)).setTimeout(-2);
            alert.setString(BaseResources.getString(13));
            this.display.setCurrent(alert);
         } finally {
            // The connection is closed on success and on failure, and errors from close are
            // ignored. A successful send shows no alert and does not call the listener.
            if (connection != null) {
               try {
                  connection.close();
               } catch (Exception e) {
               }
            }
         }
      }

   }
}
