/*
 * Drives Main under Robolectric through its sign and leaderboard buttons, answering the sign-in
 * screen it starts (request 100) with receiveResult, then checks labels, toasts, the stored high
 * score and the leaderboard intent (request 200). The static state in a_2.lastAccount and t.SCORES
 * is shared across tests and cleared around each one. Each test calls start, which writes the
 * stored score before building the activity.
 */
package com.ixdatra.mathroadtrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.farodevelpment.SpeedMathGame4Kids.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.games.internal.t;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Games sign-in, leaderboard and high-score sync, through Main's clicks and onActivityResult. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamesTest.ShadowTextToast.class)
public class GamesTest {
    /**
     * This is the key the tests put into t.SCORES and the extra expected on the leaderboard
     * intent.
     */
    private static final String LEADERBOARD = "leaderboard_high_scores";
    /**
     * Replaced by every start, so a test that restarts works on the newest activity.
     */
    private Main main;

    /** The stand-ins keep their account and scores in memory, which outlives a test. */
    @Before
    @After
    public void resetTheStandIns() {
        // Clearing both before and after means no test depends on the order in which JUnit runs
        // them.
        a_2.lastAccount = null;
        t.SCORES.clear();
    }

    private void start(int storedScore) {
        // commit() writes synchronously, so the score is in place before buildActivity creates
        // Main.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("score", storedScore).commit();
        // setup() takes the activity through create, start and resume before it is returned.
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    private void signInAtStart() {
        // The tests call this before start, so the account is set when Main is created.
        a_2.lastAccount = new GoogleSignInAccount(GoogleSignInOptions.o.A());
    }

    private String signLabel() {
        // The tests expect "Sign in" while signed out and "Sign out" while signed in.
        return ((TextView) main.findViewById(R.id.btn_sign)).getText().toString();
    }

    private int storedScore() {
        // Reads Main's own preferences, so it sees whatever Main saved after syncing.
        return main.preferences.getInt("score", 0);
    }

    private IntentForResult nextStarted() {
        // Each call consumes the next started activity and gives null when none is left, as the
        // test of a start with no screen relies on.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Answers the sign-in screen that Main started, as that screen would. */
    private void answerSignIn(int resultCode, String extra, String value) {
        IntentForResult started = nextStarted();
        assertEquals(100, started.requestCode);
        assertEquals(com.google.android.gms.auth.api.signin.d.ACTION_SIGN_IN, started.intent.getAction());
        // The reply carries a fresh Intent holding only the one extra, so each test picks whether
        // it reads as an account name, a status message or neither.
        shadowOf(main).receiveResult(started.intent, resultCode, new Intent().putExtra(extra, value));
    }

    @Test
    public void signInFallsBackToTheSignInScreen() {
        start(0);
        main.findViewById(R.id.btn_sign).performClick();
        // With an account name in the reply, the result is a success and a_2.lastAccount is set,
        // which the next assertions check.
        answerSignIn(Activity.RESULT_OK, b.b.b.a.a.a.c.f.EXTRA_ACCOUNT_NAME, "player");
        assertEquals("Sign out", signLabel());
        assertNotNull(a_2.lastAccount);
    }

    @Test
    public void failedSignInShowsWhyAndResets() {
        start(0);
        main.findViewById(R.id.btn_sign).performClick();
        // With only a status message, the failure's message is what the toast must show.
        answerSignIn(Activity.RESULT_OK, b.b.b.a.a.a.c.f.EXTRA_STATUS_MESSAGE, "Network error");
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertEquals("Sign in", signLabel());
        assertFalse(main.signedIn);

        main.findViewById(R.id.btn_leaderboard).performClick();
        // With neither extra the status has no message, so the generic "Sign-in failed" is
        // expected, and the sign-in that the leaderboard click started is no longer pending.
        answerSignIn(Activity.RESULT_OK, "other", "");
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertFalse(main.signInPending);

        main.findViewById(R.id.btn_sign).performClick();
        // A cancelled result fails even when it carries an account name, so the result code is
        // expected to decide before the extras.
        answerSignIn(Activity.RESULT_CANCELED, b.b.b.a.a.a.c.f.EXTRA_ACCOUNT_NAME, "player");
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Sign in", signLabel());
    }

    @Test
    public void signedInAtStartWithNoScreen() {
        signInAtStart();
        start(0);
        assertEquals("Sign out", signLabel());
        // Null means Main started no sign-in screen at all.
        assertNull(nextStarted());
    }

    @Test
    public void signOut() {
        signInAtStart();
        start(0);
        main.findViewById(R.id.btn_sign).performClick();
        assertEquals("Sign in", signLabel());
        // Signing out is expected to clear the remembered account.
        assertNull(a_2.lastAccount);
    }

    @Test
    public void signInSyncsTheHighScore() {
        signInAtStart();
        // The remote score of 42 beats the stored 10, so 42 is stored.
        t.SCORES.put(LEADERBOARD, 42L);
        start(10);
        assertEquals(42, storedScore());

        t.SCORES.put(LEADERBOARD, 5L);
        // start(10) writes 10 again, and the remote score of 5 is lower, so 10 stays: the higher
        // of the two is kept.
        start(10);
        assertEquals(10, storedScore());

        t.SCORES.clear();
        // With no remote score at all, the stored 10 is left as it is.
        start(10);
        assertEquals(10, storedScore());
    }

    @Test
    public void leaderboardShowsWhenSignedInOrAfterSigningIn() {
        start(0);
        main.findViewById(R.id.btn_leaderboard).performClick();
        // Signing in from the leaderboard click is expected to carry on to the leaderboard without
        // a second click.
        answerSignIn(Activity.RESULT_OK, b.b.b.a.a.a.c.f.EXTRA_ACCOUNT_NAME, "player");
        IntentForResult leaderboard = nextStarted();
        assertEquals(200, leaderboard.requestCode);
        assertEquals(t.ACTION_SHOW_LEADERBOARD, leaderboard.intent.getAction());
        assertEquals(LEADERBOARD, leaderboard.intent.getStringExtra(t.EXTRA_LEADERBOARD_ID));

        main.findViewById(R.id.btn_leaderboard).performClick();
        // Once signed in, the click starts the leaderboard at once, with no sign-in screen in
        // between.
        assertEquals(200, nextStarted().requestCode);

        // no app on this device answers the leaderboard intent
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.btn_leaderboard).performClick();
        assertEquals("The games app is not available", ShadowToast.getTextOfLatestToast());
    }

    /** Android gives text toasts a view with a message below targetSdk 30; Robolectric's have none. */
    @Implements(Toast.class)
    public static class ShadowTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Built through ShadowToast.makeText, so ShadowToast still records it for
            // getTextOfLatestToast.
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            // android.R.id.message is the id that code looking up a toast's message view searches
            // for.
            message.setId(android.R.id.message);
            FrameLayout view = new FrameLayout(context);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }
}
