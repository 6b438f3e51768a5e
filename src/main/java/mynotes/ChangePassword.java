/*
 * Form for changing the numeric password: the old password is checked against the stored hash,
 * then the two new entries must match before the new one is saved. activate must run before OK is
 * handled, since it caches the current hash in pwdHash and clears the three fields. commandAction
 * then hashes the typed old password with MD5 and compares it with that cached value. One alert
 * object is reused, switching between error and info type.
 */
package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Класс с формой для смены пароля.
 *
 **/
public class ChangePassword extends Form implements CommandListener, MyDisplayable {
    private static TextField oldPassword;
    private static TextField newPassword1;
    private static TextField newPassword2;    

    private Alert alert; /* оповещение о наборе паролей */

    Password pwd = null;

    String pwdHash = null;

    public ChangePassword() {
        super(ResourceBundle.getString("cp-title"));

        pwd = new Password();

        alert = new Alert("MyNotes", "", null, AlertType.ERROR);
        alert.setTimeout(2000);

        // NUMERIC together with PASSWORD limits entry to digits and masks them; each field holds
        // up to 100 characters.
        oldPassword = new TextField(ResourceBundle.getString("cp-oldpwd"), "", 100, TextField.PASSWORD | TextField.NUMERIC);
        newPassword1 = new TextField(ResourceBundle.getString("cp-newpwd"), "", 100, TextField.PASSWORD | TextField.NUMERIC);
        newPassword2 = new TextField(ResourceBundle.getString("cp-newconf"), "", 100, TextField.PASSWORD | TextField.NUMERIC);

        addCommand(Commands.OK);
        addCommand(Commands.BACK);
        append(oldPassword);
        append(newPassword1);
        append(newPassword2);
        setCommandListener(this);
    }

    public void activate() {
        /* получаем хэш текущего пароля */
        pwdHash = pwd.getPasswordHash();

        /* обнуляем все поля формы */
        oldPassword.setString("");
        newPassword1.setString("");
        newPassword2.setString("");

        MyNotes.display.setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == Commands.OK) {
            /* вычисляем хэш введенного старого пароля */
            String oldPwd = Utils.getMD5Hash(oldPassword.getString().getBytes());

            /* проверяем корректность старого пароля */
            if (oldPwd.equals(pwdHash)) {
                /* проверь, правильно ли были набраны пароли */
                if (!newPassword1.getString().equals(newPassword2.getString())) {                    

                    alert.setType(AlertType.ERROR);
                    alert.setString(ResourceBundle.getString("cp-nomatch"));
                    // Returning to this form after the alert keeps the typed values, so the user
                    // can correct them.
                    MyNotes.display.setCurrent(alert, this);
                }
                else {
                    /* все ок */
                    pwd.savePassword(newPassword1.getString());

                    alert.setType(AlertType.INFO);
                    alert.setString(ResourceBundle.getString("cp-pwdsaved"));
                    // The menu is made current first so that, once the alert given to the
                    // one-argument setCurrent is dismissed, the display returns to the menu.
                    MyNotes.menu.activate();
                    MyNotes.display.setCurrent(alert);
                }                        
            }
            /* говорим пользователю, что он неправильно набрал старый пароль */
            else {
                alert.setType(AlertType.ERROR);
                alert.setString(ResourceBundle.getString("cp-wrongold"));
                // Same alert reuse as above, with the error text for a wrong old password.
                MyNotes.display.setCurrent(alert, this);
            }
        }

        if (c == Commands.BACK) {
            MyNotes.menu.activate();
        }
    }
}
