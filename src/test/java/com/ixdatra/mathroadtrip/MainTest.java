/*
 * Starts Main under Robolectric with a paused choreographer, moves the main looper's clock in 5 ms
 * steps, and reads Main's fields and views to check menus, game start, scrolling, steering,
 * scoring, game over, navigation, ads, music and question levels. The helpers share controller and
 * main, which start replaces, so a restart leaves the helpers on the new activity. Preferences
 * written by mute must be committed before start to count at creation.
 */
package com.ixdatra.mathroadtrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.farodevelpment.SpeedMathGame4Kids.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The game's jobs, started from Main as Android starts it, on a 1080 x 1920 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainTest {
    /**
     * Kept so that tests can drive the lifecycle through pause, resume, stop and destroy.
     */
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() {
        // Frames follow the clock instead of advancing it, so the 10 ms game loop keeps its pace.
        ShadowChoreographer.setPaused(true);
    }

    private void start() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // Runs 100 ms, 20 steps, of posted work so that what Main schedules after setup has run
        // before the first assertion.
        idle(100);
    }

    /** Advances the clock in steps shorter than the game loop's 10 ms, so that each tick runs. */
    private void idle(long millis) {
        // A length that is not a multiple of 5 rounds up: 7 gives two steps, 10 ms.
        for (long step = 0; step < millis; step += 5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    /** Advances the game until the condition holds, for at most 10 s. */
    private void idleUntil(BooleanSupplier condition) {
        // The condition is checked before each 5 ms step, so 2000 steps make 10 s; if it never
        // holds, the assertion below fails.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++)
            idle(5);
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private float volume() {
        // Reads the left volume recorded by the shadow; the tests expect 0.2 with sound on and 0
        // when muted or paused.
        return shadowOf(main.musicPlayer).getLeftVolume();
    }

    /** The panel that shows the correct answer, or the wrong one. */
    private int panel(boolean correct) {
        // If answer view 0 is visible, the correct answer is on panel 0, so panel(true) is 0 and
        // panel(false) is 1; otherwise the two swap.
        return (main.answerViews.get(0).getVisibility() == View.VISIBLE) == correct ? 0 : 1;
    }

    /** Holds the arrow toward the panel (0 is the right one). */
    private void steerTo(int panel) {
        // setPressed, not a click, keeps the button held, and the tests expect the car to move for
        // as long as it stays pressed.
        main.findViewById(panel == 0 ? R.id.btn_right : R.id.btn_left).setPressed(true);
    }

    private void mute() {
        // commit() makes the write complete before the next start reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("mute", true).commit();
    }

    @Test
    public void startShowsTheMenu() {
        start();
        assertTrue(visible(R.id.main));
        assertFalse(visible(R.id.game));
        assertFalse(visible(R.id.result));
        // The question view's typeface must come from the CooperBlack.otf font file.
        assertTrue(shadowOf(((TextView) main.findViewById(R.id.math_question)).getTypeface())
                .getFontDescription().getFamilyName().contains("CooperBlack.otf"));
        // 40 units on a 1920 px long side
        assertEquals(142, main.findViewById(R.id.btn_play).getLayoutParams().width);
        // Sound starts on, at volume 0.2.
        assertEquals(0.2f, volume(), 0f);
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        start();
        click(R.id.btn_sound);
        // The default of false makes this pass only if true was really stored.
        assertTrue(main.preferences.getBoolean("mute", false));
        // While muted, the label shows "Sound", the action the next click takes.
        assertEquals("Sound", text(R.id.btn_sound));
        assertEquals(0f, volume(), 0f);
        click(R.id.btn_sound);
        // The default of true makes this pass only if false was really written back.
        assertFalse(main.preferences.getBoolean("mute", true));
        assertEquals("Mute", text(R.id.btn_sound));
        assertEquals(0.2f, volume(), 0f);
    }

    @Test
    public void mutedStartKeepsTheLabelAndPlaysNothing() {
        mute();
        start();
        // A saved mute is applied at start: the label is "Sound" and the volume is 0.
        assertEquals("Sound", text(R.id.btn_sound));
        assertEquals(0f, volume(), 0f);
    }

    @Test
    public void startButtonsStartAGame() {
        // Both start buttons must start a game; btn_start2 is clicked with the result screen
        // showing.
        for (int button : new int[] {R.id.btn_start, R.id.btn_start2}) {
            start();
            if (button == R.id.btn_start2)
                main.showScreen(R.id.result);
            click(button);
            assertTrue(visible(R.id.game));
            assertFalse(visible(R.id.main) || visible(R.id.result));
            MathQuestion question = main.currentQuestion;
            // Level 0 asks for a sum of two operands from 2 to 5, so each number is one digit.
            assertTrue(text(R.id.mathcalculusstring).matches("[2-5] \\+ [2-5] = \\?"));
            assertEquals(text(R.id.mathcalculusstring),
                    question.firstNumber + " + " + question.secondNumber + " = ?");
            int right = panel(true);
            // The correct answer sits on the correct panel's answer view, and the wrong answer on
            // the other panel's wrong-answer view, which must be visible.
            assertEquals(String.valueOf(question.answer), main.answerViews.get(right).getText().toString());
            assertEquals(String.valueOf(question.wrongAnswer),
                    main.wrongAnswerViews.get(1 - right).getText().toString());
            assertEquals(View.VISIBLE, main.wrongAnswerViews.get(1 - right).getVisibility());
            assertEquals("0", text(R.id.rightanswers));
            idle(200);
            // The road has picked up speed within 200 ms of the start.
            assertTrue(main.scrollSpeed > 0);
            // the score tick shows the score each second
            main.score = 7;
            // The score is set directly, with no answer, so the label changing within a second
            // shows that a timer refreshes it.
            idle(1000);
            assertEquals("7", text(R.id.rightanswers));
        }
        // the correct answer's side follows the coin flip
        for (int game = 0; game < 20; game++) {
            main.startGame();
            // With correctOnLeft set, the correct answer must be on panel 0; otherwise it is on
            // panel 1.
            assertEquals(main.correctOnLeft ? 0 : 1, panel(true));
        }
    }

    @Test
    public void roadsScrollAndControlsSteerBrakeAndStop() {
        start();
        click(R.id.btn_start);
        // the near road passes the bottom and is stacked above the far one
        idleUntil(() -> main.nearRoad.getY() < main.farRoad.getY());
        // It must sit exactly one road height above the far road, within 0.01 px, leaving no gap.
        assertEquals(main.farRoad.getY() - main.nearRoad.getHeight(), main.nearRoad.getY(), 0.01f);

        float centre = main.screenWidth / 2f;
        main.findViewById(R.id.btn_left).setPressed(true);
        idle(50);
        // Turning left tilts the car to a negative rotation.
        assertTrue(main.car.getRotation() < 0);
        // The exact equality expects the left limit to be met at centre - scale(100), not passed.
        idleUntil(() -> main.car.getX() == centre - main.scale(100));
        main.findViewById(R.id.btn_left).setPressed(false);
        main.findViewById(R.id.btn_right).setPressed(true);
        idle(100);
        assertTrue(main.car.getRotation() > 0);
        // The right limit mirrors the left one: at x = centre - width + scale(100), the car's
        // right edge is at centre + scale(100).
        idleUntil(() -> main.car.getX() == centre - main.car.getWidth() + main.scale(100));
        main.findViewById(R.id.btn_right).setPressed(false);

        float speed = main.scrollSpeed;
        main.findViewById(R.id.btn_break).setPressed(true);
        idle(100);
        // Holding the brake lowers the scroll speed within 100 ms.
        assertTrue(main.scrollSpeed < speed);
        main.findViewById(R.id.btn_break).setPressed(false);

        // btn_play pauses the game: the road stays put for 200 ms, and a second click starts it
        // moving again.
        click(R.id.btn_play);
        float road = main.midRoad.getY();
        idle(200);
        assertEquals(road, main.midRoad.getY(), 0f);
        click(R.id.btn_play);
        idle(50);
        assertNotEquals(road, main.midRoad.getY(), 0f);
        // The car stays visible through a pause and a resume.
        assertEquals(View.VISIBLE, main.car.getVisibility());
    }

    @Test
    public void rightAnswerScoresAndMakesTheNextQuestion() {
        start();
        click(R.id.btn_start);
        MathQuestion first = main.currentQuestion;
        int right = panel(true);
        steerTo(right);
        // Steering into the correct panel scores once, and the test waits until the score reaches
        // 1.
        idleUntil(() -> main.score == 1);
        // A right answer builds a new MathQuestion rather than changing the old one.
        assertNotSame(first, main.currentQuestion);
        assertEquals("1", text(R.id.rightanswers));
        // The panel that was hit hides at once.
        assertEquals(View.INVISIBLE, main.answerPanels.get(right).getVisibility());
        assertTrue(main.car.getVisibility() == View.VISIBLE);
        // re-armed once the panel has passed below the screen
        idleUntil(() -> main.answerPanels.get(right).getVisibility() == View.VISIBLE);
        assertTrue(main.answerPanels.get(right).getY() < 0);
        // The re-armed panel carries the new question's answer.
        assertEquals(String.valueOf(main.currentQuestion.answer),
                main.answerViews.get(panel(true)).getText().toString());
    }

    @Test
    public void wrongAnswerEndsTheGame() {
        start();
        // A one-element array serves as the counter because the anonymous listener can only use
        // effectively final locals.
        int[] closed = {0};
        // Set before the game starts, so every close during the test is counted.
        main.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        click(R.id.btn_start);
        steerTo(panel(false));
        // Hitting the wrong answer hides the car and shows "Game over".
        idleUntil(() -> main.car.getVisibility() == View.GONE);
        assertTrue(visible(R.id.mess));
        assertEquals("Game over", text(R.id.mess));
        // After 2.9 s the game screen is still showing, and 200 ms later the result screen is, so
        // the result comes between 2.9 and 3.1 s.
        idle(2900);
        assertTrue(visible(R.id.game));
        idle(200);
        assertTrue(visible(R.id.result));
        assertEquals("Score 0", text(R.id.txt_result));
        assertEquals("High score 0", text(R.id.txt_high_result));
        // show() closes the interstitial at once, so exactly 1 means it was shown once when the
        // game ended.
        assertEquals(1, closed[0]);
        // the loops have stopped
        float road = main.nearRoad.getY();
        idle(500);
        // The road not moving for 500 ms shows that the game loop has stopped.
        assertEquals(road, main.nearRoad.getY(), 0f);
        // The score label must also stay at 0 once the game is over.
        assertEquals("0", text(R.id.rightanswers));
    }

    @Test
    public void navigation() {
        start();
        main.showScreen(R.id.result);
        // Both the home button and a tap on the result screen itself go back to the menu.
        click(R.id.btn_home);
        assertTrue(visible(R.id.main));
        main.showScreen(R.id.result);
        click(R.id.result);
        assertTrue(visible(R.id.main));

        click(R.id.btn_start);
        idle(100);
        // Back during a game returns to the menu, and the unchanged speed 500 ms later shows that
        // the game loop stopped.
        main.onBackPressed();
        assertTrue(visible(R.id.main));
        float speed = main.scrollSpeed;
        idle(500);
        assertEquals(speed, main.scrollSpeed, 0f);
        main.showScreen(R.id.result);
        // Back from the result screen goes to the menu, and only back from the menu finishes the
        // activity.
        main.onBackPressed();
        assertTrue(visible(R.id.main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        start();
        // The exit button finishes the activity.
        click(R.id.btn_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsLoadAndReloadWhenClosed() {
        start();
        View banner = ((android.view.ViewGroup) main.findViewById(R.id.admob)).getChildAt(0);
        // The banner must be the first child of the admob container and the same object as
        // bannerAd.
        assertSame(main.bannerAd, banner);
        assertTrue(((AdView) banner).isLoaded());
        assertTrue(main.interstitialAd.isLoaded());
        // show() clears the loaded flag and calls onAdClosed, so the ad still being loaded means
        // the listener Main set has loaded it again.
        main.interstitialAd.show();
        assertTrue(main.interstitialAd.isLoaded());
        // A BannerCloseReloader is expected to reload the ad on close in the same way.
        main.interstitialAd.setAdListener(new BannerCloseReloader(main));
        main.interstitialAd.show();
        assertTrue(main.interstitialAd.isLoaded());
    }

    @Test
    public void pauseAndResumeSetTheMusicAndHideTheSystemUi() {
        start();
        controller.pause();
        // Pausing silences the music, and resuming brings back 0.2.
        assertEquals(0f, volume(), 0f);
        controller.resume();
        assertEquals(0.2f, volume(), 0f);
        View decor = main.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Regaining focus must set the flags back to 5894 after they were cleared.
        main.onWindowFocusChanged(true);
        assertEquals(5894, decor.getSystemUiVisibility());
        assertEquals(5894, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // A system UI visibility change sent to the root view must also set the flags back to
        // 5894.
        main.findViewById(R.id.all).dispatchSystemUiVisibilityChanged(0);
        assertEquals(5894, decor.getSystemUiVisibility());

        // The first activity is destroyed before the muted restart, so only one activity is
        // running.
        controller.pause().stop().destroy();
        mute();
        start();
        controller.pause().resume();
        // A resume must not turn sound back on while muted.
        assertEquals(0f, volume(), 0f);
    }

    @Test
    public void makeQuestionFollowsTheLevels() {
        start();
        for (int i = 0; i < 50; i++) {
            // score 0: level 0, a sum of 2 to 5
            MathQuestion sum = main.makeQuestion(0);
            // Level 0 gives a sum whose first operand is the larger one.
            assertEquals("+", sum.operator);
            assertTrue(sum.firstNumber >= sum.secondNumber && sum.secondNumber >= 2 && sum.firstNumber <= 5);
            assertEquals(sum.firstNumber + sum.secondNumber, sum.answer);
            // The wrong answer is the sum less 1, or less 2 when the first operand is 5: 3 + 2
            // gives 4, and 5 + 3 gives 6.
            assertEquals(sum.answer - (sum.firstNumber < 5 ? 1 : 2), sum.wrongAnswer);
            // score 12: 12 / 5 = 2, level 2, a difference of 9 to 20
            MathQuestion diff = main.makeQuestion(12);
            assertEquals("-", diff.operator);
            assertTrue(diff.firstNumber >= diff.secondNumber && diff.secondNumber >= 9 && diff.firstNumber <= 20);
            assertEquals(diff.firstNumber - diff.secondNumber, diff.answer);
            int gap = diff.answer - diff.wrongAnswer;
            // The gap is 2 to 4, or 3 to 7 when the first operand is 20, its upper bound.
            assertTrue(diff.firstNumber < 20 ? gap >= 2 && gap <= 4 : gap >= 3 && gap <= 7);
            // score 35: 35 / 9 = 3, level 3, operands 20 to 96; 28 / 7 = 4 and 45 / 9 = 5 are past
            // the levels and so stay at the last one
            for (int score : new int[] {35, 28, 45}) {
                MathQuestion hard = main.makeQuestion(score);
                // All three scores must keep the operands within 20 to 96.
                assertTrue(hard.secondNumber >= 20 && hard.firstNumber <= 96);
            }
        }
    }

    @Test
    public void saveHighScoreOnlyRaisesTheBest() {
        start();
        main.preferences.edit().putInt("score", 5).commit();
        main.score = 3;
        // A score of 3 below the stored 5 leaves 5 in place.
        main.saveHighScore(3);
        assertEquals(5, main.preferences.getInt("score", 0));
        main.score = 8;
        // A score of 8 above the stored 5 replaces it.
        main.saveHighScore(8);
        assertEquals(8, main.preferences.getInt("score", 0));
    }
}
