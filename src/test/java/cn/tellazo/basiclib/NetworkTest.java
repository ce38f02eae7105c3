/*
 * Drives real screens against the backend server to see how request failures surface. A test fills
 * a field or taps a button, the request runs off the main thread, and await idles the main looper
 * until the expected toast, dialog or sign-out appears. The failures come from real server
 * answers: an unregistered number, an already registered one, and a token the server never issued.
 * The last test uses no network and checks a dialog's window height and the bold text toggle
 * directly.
 */
package cn.tellazo.basiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.basiclib.widget.MediumBoldTextView;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.user.R;
import cn.tellazo.user.ui.ForgetPasswordMobileActivity;
import cn.tellazo.user.ui.RegisteredActivity;
import cn.tellazo.user.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The network layer's error mapping, seen through the app: the server's message reaches the user,
 * its business code reaches the caller, and a 401 while signed in signs out. Also the shared
 * dialog and text widgets that its screens use.
 */
public class NetworkTest extends AppTestCase {

    /**
     * Shared by both code tests; the tap only starts the request, so callers must await its
     * outcome.
     */
    private static void askForCode(android.app.Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.et_phone_num)).setText(mobile);
        click(screen, R.id.tv_send_code);
    }

    @Test
    public void aServerErrorsMessageReachesTheUser() {
        // signIn only creates numbers starting with 139, so this 136 number has no account and the
        // server is expected to reject the code request.
        ForgetPasswordMobileActivity forget = Robolectric.buildActivity(ForgetPasswordMobileActivity.class).setup().get();
        askForCode(forget, "13600000001");
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBusinessCodeReachesTheCaller() {
        String mobile = signIn().getUserInfo().getMobile();
        // Logging out leaves a number the server knows while the app is a guest, which is the case
        // registration must refuse.
        DKUserManager.logout();
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        askForCode(register, mobile);
        // 12000 (number registered) opens the login question instead of a toast.
        await(() -> {
            // The dialog may not exist yet and another dialog may lack the tips view, so both are
            // checked before the text is compared.
            Dialog d = ShadowDialog.getLatestDialog();
            TextView tips = d == null ? null : d.findViewById(R.id.tv_tips);
            return tips != null && "该手机号已注册，是否登录?".contentEquals(tips.getText());
        });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorizedWhileSignedInSignsOutAndReturnsToMain() {
        signIn();
        // The server never issued this token, so the next request is answered 401 while the user
        // still counts as signed in.
        UserResponseBody.TokenBean stale = new UserResponseBody.TokenBean();
        stale.setAccessToken("stale");
        DKUserManager.updateUserToken(stale);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test expects the unauthorized answer to the confirmed exit to sign the app out and
        // start Main.
        click(setting, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(() -> !DKUserManager.isLogined());
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void theSharedWidgetsKeepTheHeightAndWeightTheyAreGiven() {
        RegisteredActivity screen = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        CustomDialog dialog = new CustomDialog.Builder(screen).view(R.layout.user_dialog_bing).widthdp(290).heightdp(200).build();
        dialog.show();
        // Builder sizes are in dp, so the window height is compared after the same dp2px
        // conversion and holds at any density.
        assertEquals(SizeUtils.dp2px(screen, 200), dialog.getWindow().getAttributes().height);

        MediumBoldTextView text = new MediumBoldTextView(screen);
        // Bold then normal checks that setNormal removes the stroke; bold again checks that the
        // switch works more than once.
        text.setBold();
        text.setNormal();
        assertEquals(Paint.Style.FILL, text.getPaint().getStyle());
        text.setBold();
        assertEquals(Paint.Style.FILL_AND_STROKE, text.getPaint().getStyle());
    }
}
