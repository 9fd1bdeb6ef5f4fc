package com.garderio.app_ajb;

import static com.garderio.app_ajb.StandIns.await;
import static com.garderio.app_ajb.StandIns.open;
import static com.garderio.app_ajb.StandIns.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.sollarix.iermulib.ShadowSleepingSystemClock;

import com.garderio.app_ajb.activity.LoginActivity;
import com.garderio.app_ajb.activity.MainActivity;
import com.garderio.app_ajb.activity.WelcomeActivity;
import com.garderio.app_ajb.storage.Storage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts every stand-in on 127.0.0.1 with stubs/data/home.json,
 * points the app's settings at them and starts the app under Robolectric as Android would (AppContext,
 * then WelcomeActivity), printing what each screen shows. Given a phone and a password, it first logs
 * in through LoginActivity from the "me" tab, then starts the app again, which logs the stored user in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingSystemClock.class)
public class Start {
    /**
     * Arguments are joined with spaces, and the test reads them back split on spaces.
     */
    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox: the account goes there as a property.
        System.setProperty("start.account", String.join(" ", args));
        // Run through JUnitCore so that the Robolectric runner builds its sandbox.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only if the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The servers and host settings come before any screen, because the app reads them as it
        // starts.
        StandIns home = new StandIns().start(StandIns.DATA);
        System.out.println("Stand-ins: " + home);
        ActivityController<MainActivity> main = welcome();
        // With no arguments this gives [""]. Only exactly two words, phone then password, lead to
        // a login, so a password cannot contain a space.
        String[] account = System.getProperty("start.account", "").split(" ");
        if (account.length == 2) {
            // The "me" tab first, then its login row.
            main.get().findViewById(R.id.ll_03).performClick();
            main.get().findViewById(R.id.rl_login).performClick();
            // Paused as the tabs would be while the login screen covers them.
            main.pause();
            LoginActivity login = open(shadowOf(main.get()).getNextStartedActivity());
            show("log in", login);
            ((EditText) login.findViewById(R.id.et_phone)).setText(account[0]);
            ((EditText) login.findViewById(R.id.et_pwd)).setText(account[1]);
            login.onLogin(null);
            // Finishing means the login succeeded; a toast means it was refused.
            await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
            System.out.println(login.isFinishing() ? "[log in] logged in, gateway " + Storage.GetUserInfo().getuId()
                    : "[log in] toast: " + ShadowToast.getTextOfLatestToast());
            // Resumed once the login screen is done, so the tabs show the logged-in user.
            tabs(main.resume().get());
            // Only after a successful login: the stored user makes the welcome screen log in on
            // its own.
            if (login.isFinishing()) {
                System.out.println("-- the app starts again with the user stored");
                welcome();
            }
        }
        home.stop();
    }

    /**
     * The launcher screen, until it opens the tabs; returns them.
     */
    private static ActivityController<MainActivity> welcome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("welcome", welcome);
        if (Storage.GetUserInfo() != null) {
            System.out.println("[welcome] auto-login as " + Storage.GetUserInfo().getUsername());
        }
        // peek leaves the intent in place for the getNextStartedActivity below.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (Storage.GetUserInfo() != null) {
            System.out.println("[welcome] logged in, gateway " + Storage.GetUserInfo().getuId() + ", nickname "
                    + Storage.GetUserInfo().getNickName());
        }
        // Built with the intent the welcome screen started, extras and all.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        tabs(main.get());
        return main;
    }

    /**
     * Each tab in turn, once the answers the tabs wait for have come.
     */
    private static void tabs(MainActivity main) throws InterruptedException {
        // The condition never holds, so this runs the looper for a fixed 1.5 s of real time.
        await(() -> false, 1500);
        // Pairs of tab button and fragment container.
        int[][] tabs = {{R.id.ll_01, R.id.fragement_01}, {R.id.ll_02, R.id.fragement_02}, {R.id.ll_03, R.id.fragement_03}};
        String[] names = {"home tab", "devices tab", "me tab"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            // Without this the fragment is not yet attached and findFragmentById would find
            // nothing.
            main.getSupportFragmentManager().executePendingTransactions();
            System.out.println("[" + names[i] + "] " + screen(main.getSupportFragmentManager().findFragmentById(tabs[i][1]).getView()));
        }
        // Leaves the home tab selected.
        main.findViewById(R.id.ll_01).performClick();
    }

    private static void show(String name, Activity activity) {
        System.out.println("[" + name + "] " + screen(activity.getWindow().getDecorView()));
    }
}
