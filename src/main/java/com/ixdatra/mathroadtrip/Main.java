/*
 * Runs a math driving game inside one Activity that switches between three screen containers
 * (main, game, result) with showScreen. onCreate loads the difficulty list, music, sound effects,
 * ads, a Play Games sign-in check and the scaled sizes of the views. When a start button is
 * pressed, startGame resets the round, positions the road, car and coins from the measured root
 * size, posts scoreUpdater and runs gameLoop, then builds a question with makeQuestion and shows
 * its two answers through showOptions. GameLoop, ScoreUpdater and GameOverTask are built with this
 * activity and run through the shared handler, so leaving the game must remove all three
 * callbacks. A "mute" preference controls both the music and the sound effects.
 */
package com.ixdatra.mathroadtrip;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.farodevelpment.SpeedMathGame4Kids.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class Main extends Activity {

    int coinScore;

    /**
     * Filled in onCreate with four levels, the first two of type "sum" and the last two "diff".
     * The list order is the step index used by makeQuestion.
     */
    final List<DifficultyLevel> difficultyLevels;
    AnimationDrawable explodeAnimation;
    ImageView farRoad;
    ImageView car;
    ImageView midRoad;
    ImageView nearRoad;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    SoundPool soundPool;
    int coinSoundId;
    int explodeSoundId;
    int gameOverSoundId;
    int goSoundId;
    int resultSoundId;
    int timeSoundId;
    /**
     * Set from the play toggle in onClick and cleared by startGame.
     */
    boolean paused;
    /**
     * Decided by coinFlip for each question and passed as correctFirst to both showOptions calls.
     */
    boolean correctOnLeft;
    boolean answered;
    float speedBonus;
    /**
     * Holds the id of the visible screen container, and onBackPressed switches on it.
     */
    int currentScreen;
    /**
     * Is false between onPause and onResume, and the start sound plays only while it is true.
     */
    boolean inForeground;
    int score;
    /**
     * Both sizes are read in startGame from the root view, so they are zero until the first game
     * starts, and showOptions depends on screenHeight.
     */
    int screenHeight;
    int screenWidth;
    float scrollSpeed;
    MediaPlayer musicPlayer;
    /**
     * Index i of this list goes with index i of answerViews and wrongAnswerViews. Index 0 is the
     * right-hand layout.
     */
    final List<FrameLayout> answerPanels;
    final List<TextView> wrongAnswerViews;
    final List<ImageView> coinViews;
    final List<TextView> answerViews;
    ObjectAnimator controlsAnimator;
    ImageView explodeView;
    boolean signedIn;
    boolean signInPending;
    AdView bannerAd;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    MathQuestion currentQuestion;
    float sideSpeed;
    int levelProgress;
    Runnable scoreUpdater;
    Runnable gameLoop;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that builds the
     * activity, so the posted game runnables run on that thread.
     */
    final Handler handler;
    Toast toast;
    Runnable gameOverTask;

    public Main()
    {
        handler = new Handler();
        wrongAnswerViews = new ArrayList();
        answerViews = new ArrayList();
        coinViews = new ArrayList();
        answerPanels = new ArrayList();
        difficultyLevels = new ArrayList();
        inForeground = true;
        currentScreen = R.id.main;
        correctOnLeft = true;
        answered = false;
        // Each runnable gets this activity, so they read and change the same fields as the methods
        // below.
        gameLoop = new GameLoop(this);
        scoreUpdater = new ScoreUpdater(this);
        gameOverTask = new GameOverTask(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        difficultyLevels.add(new DifficultyLevel(2, 4, "sum"));
        difficultyLevels.add(new DifficultyLevel(4, 9, "sum"));
        difficultyLevels.add(new DifficultyLevel(9, 19, "diff"));
        difficultyLevels.add(new DifficultyLevel(20, 95, "diff"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        initAds();
        // The connect_games resource flag turns off every Play Games path, including
        // showLeaderboard, signIn and signOut.
        if(getResources().getBoolean(R.bool.connect_games))
        {
            GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(this);
            Scope[] scopes = GoogleSignInOptions.o.A();
            // signed in already only when the last account granted all game scopes
            boolean hasPermissions;
            if(account == null)
            {
                hasPermissions = false;
            } else
            {
                // The scope array is copied into a set so containsAll can check the account's
                // granted scopes against it in any order.
                HashSet set = new HashSet();
                Collections.addAll(set, scopes);
                hasPermissions = account.A().containsAll(set);
            }
            // A prior sign-in with the full scopes marks the user signed in at start, without a
            // prompt.
            if(hasPermissions)
                onSignInSuccess();
        }
        car = (ImageView)findViewById(R.id.hero);
        nearRoad = (ImageView)findViewById(R.id.road0);
        midRoad = (ImageView)findViewById(R.id.road1);
        farRoad = (ImageView)findViewById(R.id.road2);
        explodeView = (ImageView)findViewById(R.id.explode);
        // The music is prepared and started at volume 0 and raised at the mute check below. If
        // opening, preparing or starting fails, the exception is dropped and the game runs without
        // music.
        musicPlayer = new MediaPlayer();
        try
        {
            AssetFileDescriptor descriptor = getAssets().openFd("snd_bg.mp3");
            musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed here.
            descriptor.close();
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer.setLooping(true);
            musicPlayer.setVolume(0.0F, 0.0F);
            musicPlayer.prepare();
            musicPlayer.start();
        } catch(Exception exception)
        {
        }
        // The button text here matches the text onClick sets when muting, so the label is right
        // from the start.
        if(preferences.getBoolean("mute", false))
            ((Button)findViewById(R.id.btn_sound)).setText(getString(R.string.btn_sound));
        else
            musicPlayer.setVolume(0.2F, 0.2F);
        // Up to three effects can play at once on the music stream, the same stream as the
        // background track.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        try
        {
            // One IOException ends the whole block, so the loads after it are skipped and their id
            // fields stay 0.
            resultSoundId = loadSound("snd_result.mp3");
            explodeSoundId = loadSound("snd_explode.mp3");
            coinSoundId = loadSound("snd_coin.mp3");
            timeSoundId = loadSound("snd_time.mp3");
            loadSound("snd_time_up.mp3");
            gameOverSoundId = loadSound("snd_game_over.mp3");
            goSoundId = loadSound("snd_go.mp3");
        } catch(IOException exception)
        {
        }
        findViewById(R.id.all).setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "CooperBlack.otf");
        // Lists are filled in a fixed order: car1, time0 and mainlayoutright form index 0, and
        // car2, time2 and mainlayoutleft form index 1.
        wrongAnswerViews.add((TextView)findViewById(R.id.car1));
        wrongAnswerViews.add((TextView)findViewById(R.id.car2));
        ((TextView)findViewById(R.id.car1)).setTypeface(typeface);
        ((TextView)findViewById(R.id.car2)).setTypeface(typeface);
        answerViews.add((TextView)findViewById(R.id.time0));
        answerViews.add((TextView)findViewById(R.id.time2));
        ((TextView)findViewById(R.id.time0)).setTypeface(typeface);
        ((TextView)findViewById(R.id.time2)).setTypeface(typeface);
        answerPanels.add((FrameLayout)findViewById(R.id.mainlayoutright));
        answerPanels.add((FrameLayout)findViewById(R.id.mainlayoutleft));
        coinViews.add((ImageView)findViewById(R.id.coin0));
        coinViews.add((ImageView)findViewById(R.id.coin1));
        coinViews.add((ImageView)findViewById(R.id.coin2));
        // The explosion animation starts at once. Its view is moved off screen by startGame until
        // it is needed.
        explodeAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.explode);
        explodeView.setImageDrawable(explodeAnimation);
        explodeAnimation.start();
        ((TextView)findViewById(R.id.txt_result)).setTypeface(typeface);
        ((TextView)findViewById(R.id.txt_high_result)).setTypeface(typeface);
        ((TextView)findViewById(R.id.rightanswers)).setTypeface(typeface);
        ((TextView)findViewById(R.id.mess)).setTypeface(typeface);
        ((TextView)findViewById(R.id.mathcalculusstring)).setTypeface(typeface);
        ((TextView)findViewById(R.id.math_question)).setTypeface(typeface);
        // Runs after the view lookups above, because it sizes the same road and car views.
        applyScaledLayout();
    }

    /**
     * Generates the an operation for the car to decide the answer at the correct result of the operation
     *
     * @param progress the count of right answers by which the difficulty level increases.
     * @return returns an generated operation with all the details inside
     */

    MathQuestion makeQuestion(int progress) {
        // These placeholder values are returned unchanged only when level.type is none of "sum",
        // "diff" or "mult".
        MathQuestion question = new MathQuestion(23, 44, "+", 67, 69);
        // The number of right answers per step is 5 for a progress of 15 or less, 7 for 16 to 30,
        // and 9 above 30.
        int questionsPerStep = progress > 30 ? 9 : progress > 15 ? 7 : 5;
        // The step index is progress / questionsPerStep. A score of 12 gives 12 / 5 = 2, and a score
        // of 35 gives 35 / 9 = 3.
        int step = progress / questionsPerStep;
        DifficultyLevel level = difficultyLevels.get(difficultyLevels.size() - 1);
        // An index at or past the list size keeps the last level. With four levels, a score of 45
        // gives 45 / 9 = 5 and so level 3.
        if (difficultyLevels.size() > step) {
            level = difficultyLevels.get(step);
        }
        // nextInt(max - min + 2) + min gives values from min to max + 1 inclusive. With min 2 and
        // max 4 it is nextInt(4) + 2, which gives 2 to 5.
        int firstNumber = (new Random()).nextInt(-level.min + level.max + 2) + level.min;
        int secondNumber = (new Random()).nextInt(-level.min + level.max + 2) + level.min;
        // The second number is drawn again until it is at least 2.
        while (secondNumber <= 1)
        {
            secondNumber = (new Random()).nextInt(-level.min + level.max + 2) + level.min;
            Log.d("khskfh", "2 secondNumber =" + secondNumber);
        }

        // The first number is drawn again until it is not below the second, so a difference is
        // never negative.
        while (firstNumber < secondNumber)
        {
            firstNumber = (new Random()).nextInt(-level.min + level.max + 2) + level.min;
            Log.d("khskfh", "3 secondNumber =" + secondNumber);
            Log.d("khskfh", "3 firstNumber =" + firstNumber);
        }

        // The wrong answer is the correct sum minus a gap. The gap is 1 when the first number is
        // under 5, 2 under 10, 2 to 4 under 20, 3 to 7 under 50, and 3 otherwise. For 12 + 7 = 19
        // the wrong answer is 15, 16 or 17.
        if (level.type.equals("sum"))
        {
            int gap;
            if (firstNumber < 5)
            {
                gap = 1;
            } else
            if (firstNumber < 10)
            {
                gap = 2;
            } else
            if (firstNumber < 20)
            {
                gap = (new Random()).nextInt(3) + 2;
            } else
            if (firstNumber < 50)
            {
                gap = (new Random()).nextInt(8 - 3) + 3;
            } else
            {
                gap = 3;
            }
            question.firstNumber = firstNumber;
            question.secondNumber = secondNumber;
            question.operator = "+";
            question.answer = firstNumber + secondNumber;
            question.wrongAnswer = question.answer - gap;
        }
        // The gaps follow the same rules as for sums, so the wrong answer can drop below zero. For
        // 3 - 3 = 0 the gap is 1, and the wrong answer is -1.
        if (level.type.equals("diff"))
        {
            int gap;
            if (firstNumber < 5)
            {
                gap = 1;
            } else
            if (firstNumber < 10)
            {
                gap = 2;
            } else
            if (firstNumber < 20)
            {
                gap = 2 + (new Random()).nextInt(3);
            } else
            if (firstNumber < 50)
            {
                gap = (new Random()).nextInt(8 - 3) + 3;
            } else
            {
                gap = 3;
            }
            question.firstNumber = firstNumber;
            question.secondNumber = secondNumber;
            question.operator = "-";
            question.answer = firstNumber - secondNumber;
            question.wrongAnswer = question.answer - gap;
        }
        if (level.type.equals("mult"))
        {
            // The draw falls between -100 and 100. A negative value makes the wrong answer the
            // product plus the first number. Zero or more makes it the product minus the first
            // number. For 6 X 4 = 24 the wrong answer is 30 or 18.
            int direction = (new Random()).nextInt(101 + 100) - 100;
            int gap;
            if (direction < 0)
            {
                gap = firstNumber * -1;
            } else
            {
                gap = firstNumber;
            }
            question.firstNumber = firstNumber;
            question.secondNumber = secondNumber;
            question.operator = "X";
            question.answer = firstNumber * secondNumber;
            question.wrongAnswer = question.answer - gap;
        }
        return question;
    }

    float scale(float size)
    {
        // Sizes are given against a longer screen side of 540 and scaled by the real longer side,
        // so the result is the same in both orientations. On a 1920 by 1080 screen, scale(40) is
        // 40 * 1920 / 540 ≈ 142.2, which becomes 142 after the int cast.
        return size * Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / 540.0F;
    }

    void applyScaledLayout()
    {
        // The play button gets a 40-unit square with 3-unit top and right margins. Its params are
        // set back with setLayoutParams.
        FrameLayout.LayoutParams playParams = (FrameLayout.LayoutParams)findViewById(R.id.btn_play).getLayoutParams();
        playParams.width = (int)scale(40F);
        playParams.height = (int)scale(40F);
        playParams.setMargins(0, (int)scale(3F), (int)scale(3F), 0);
        findViewById(R.id.btn_play).setLayoutParams(playParams);
        // The other views' params are changed in place without setLayoutParams. This works because
        // the call comes from onCreate, before the first layout pass reads them.
        nearRoad.getLayoutParams().width = (int)scale(280F);
        nearRoad.getLayoutParams().height = (int)scale(340F);
        midRoad.getLayoutParams().width = (int)scale(280F);
        midRoad.getLayoutParams().height = (int)scale(340F);
        farRoad.getLayoutParams().width = (int)scale(280F);
        farRoad.getLayoutParams().height = (int)scale(340F);
        findViewById(R.id.hero).getLayoutParams().width = (int)scale(36F);
        findViewById(R.id.hero).getLayoutParams().height = (int)scale(60F);
        findViewById(R.id.explode).getLayoutParams().width = (int)scale(150F);
        findViewById(R.id.explode).getLayoutParams().height = (int)scale(150F);
        findViewById(R.id.coin0).getLayoutParams().width = (int)scale(20F);
        findViewById(R.id.coin0).getLayoutParams().height = (int)scale(24F);
        findViewById(R.id.coin1).getLayoutParams().width = (int)scale(20F);
        findViewById(R.id.coin1).getLayoutParams().height = (int)scale(24F);
        findViewById(R.id.coin2).getLayoutParams().width = (int)scale(20F);
        findViewById(R.id.coin2).getLayoutParams().height = (int)scale(24F);
        ((TextView)findViewById(R.id.mathcalculusstring)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
        ((TextView)findViewById(R.id.time2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
        ((TextView)findViewById(R.id.time0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
        ((TextView)findViewById(R.id.car2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
        ((TextView)findViewById(R.id.car1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
        findViewById(R.id.arrow_left).getLayoutParams().width = (int)scale(80F);
        findViewById(R.id.arrow_left).getLayoutParams().height = (int)scale(80F);
        findViewById(R.id.arrow_right).getLayoutParams().width = (int)scale(80F);
        findViewById(R.id.arrow_right).getLayoutParams().height = (int)scale(80F);
        findViewById(R.id.arrow_break).getLayoutParams().width = (int)scale(80F);
        findViewById(R.id.arrow_break).getLayoutParams().height = (int)scale(80F);
        ((TextView)findViewById(R.id.rightanswers)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(60F));
        FrameLayout.LayoutParams scoreParams = (FrameLayout.LayoutParams)findViewById(R.id.rightanswers).getLayoutParams();
        scoreParams.setMargins((int)scale(7F), 0, 0, 0);
        findViewById(R.id.rightanswers).setLayoutParams(scoreParams);
        ((TextView)findViewById(R.id.mess)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26F));
        ((TextView)findViewById(R.id.btn_sign)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28F));
        ((TextView)findViewById(R.id.btn_leaderboard)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28F));
        ((TextView)findViewById(R.id.btn_sound)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15F));
        ((TextView)findViewById(R.id.btn_start)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15F));
        ((TextView)findViewById(R.id.btn_exit)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15F));
        ((TextView)findViewById(R.id.btn_home)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15F));
        ((TextView)findViewById(R.id.btn_start2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15F));
        ((TextView)findViewById(R.id.txt_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40F));
        ((TextView)findViewById(R.id.txt_high_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20F));
    }

    void saveHighScore(int newScore)
    {
        Log.d("kjdsl", "score: " + score + " savedscore: " + preferences.getInt("score", 0) + "");
        // Writes newScore only when the score field beats the stored best. A missing entry reads as 0.
        if(score > preferences.getInt("score", 0))
        {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the getInt in the next log already sees the new value.
            preferences.edit().putInt("score", newScore).apply();
            Log.d("kjdsl", "score: " + score + " savedscore: " + preferences.getInt("score", 0) + "");
        }
    }

    /**
     * Fills the panel with both the correct and the wrong answer, then shows only one of them. With
     * correctFirst true, panel 0 shows the correct answer and panel 1 the wrong one. With
     * correctFirst false it is the reverse.
     */
    void showOptions(int panel, boolean correctFirst, MathQuestion question) {
        // Both values are written every time, and only the visibility below decides which one the
        // player sees.
        answerViews.get(panel).setText(String.valueOf(question.answer));
        wrongAnswerViews.get(panel).setText(String.valueOf(question.wrongAnswer));
        answerPanels.get(panel).setVisibility(View.VISIBLE);
        boolean showWrong;
        if(correctFirst)
            showWrong = panel != 0;
        else
            showWrong = panel == 0;
        if(showWrong)
        {
            // Both branches use the same Y: 10% of the screen height, minus 10% of the time0
            // height, minus scale(150). On a 1920-pixel-tall screen scale(150) is about 533, so
            // the panel starts above the visible top edge. screenHeight must already be set by
            // startGame.
            answerPanels.get(panel).setY(screenHeight * 0.1F - findViewById(R.id.time0).getHeight() * 0.1F - scale(150F));
            answerViews.get(panel).setVisibility(View.GONE);
            wrongAnswerViews.get(panel).setVisibility(View.VISIBLE);
        } else
        {
            answerPanels.get(panel).setY(screenHeight * 0.1F - findViewById(R.id.time0).getHeight() * 0.1F - scale(150F));
            answerViews.get(panel).setVisibility(View.VISIBLE);
            wrongAnswerViews.get(panel).setVisibility(View.GONE);
        }
    }

    void showToast(String message) {
        // Any earlier toast is cancelled so quick messages replace each other rather than queue.
        if(toast != null)
            toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        ((TextView)toast.getView().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        toast.show();
    }

    void startGame() {
        // The game screen is shown first, before the sizes below are read from the root view.
        showScreen(R.id.game);
        findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
        ((ToggleButton)findViewById(R.id.btn_play)).setChecked(true);
        ((TextView)findViewById(R.id.txt_result)).setText(getString(R.string.score) + " " + score);
        ((TextView)findViewById(R.id.txt_result)).setVisibility(View.VISIBLE);
        sideSpeed = 0.0F;
        scrollSpeed = 0.0F;
        score = 0;
        speedBonus = 0.0F;
        levelProgress = 0;
        paused = false;
        findViewById(R.id.controls).setAlpha(1.0F);
        ((TextView)findViewById(R.id.rightanswers)).setText(String.valueOf(score));
        car.setVisibility(View.VISIBLE);
        explodeView.setX(-scale(1000F));
        explodeView.setY(-scale(1000F));
        findViewById(R.id.mess).setVisibility(View.GONE);
        // These sizes come from the root view's last layout pass. Every position set below depends
        // on them.
        screenWidth = findViewById(R.id.all).getWidth();
        screenHeight = findViewById(R.id.all).getHeight();
        Log.d("lksfjlksjd", "asta e jumate din ecran: " + screenWidth / 2);
        // Each answer panel takes half the width minus 15 pixels. A 1080-pixel width gives 525.
        int panelWidth = screenWidth / 2 - 15;
        answerPanels.get(0).getLayoutParams().width = panelWidth;
        answerPanels.get(1).getLayoutParams().width = panelWidth;
        Log.d("lksfjlksjd", "astat punem in formuala: " + panelWidth);
        // The three coins are centered, and the outer two are moved 52 scaled units left and
        // right.
        findViewById(R.id.coin0).setX(((float)screenWidth * 0.5F - (float)findViewById(R.id.coin0).getWidth() * 0.5F) - scale(52F));
        findViewById(R.id.coin1).setX((float)screenWidth * 0.5F - (float)findViewById(R.id.coin1).getWidth() * 0.5F);
        findViewById(R.id.coin2).setX(((float)screenWidth * 0.5F - (float)findViewById(R.id.coin2).getWidth() * 0.5F) + scale(52F));
        // The road images are stacked upward from the bottom edge. With a screen height of 1920
        // and road height 1208, the near road sits at 712, the middle at -496 and the far at
        // -1704.
        nearRoad.setY(screenHeight - nearRoad.getHeight());
        midRoad.setY(nearRoad.getY() - midRoad.getHeight());
        farRoad.setY(midRoad.getY() - farRoad.getHeight());
        // The car is centered across the width and placed 160 scaled units above the bottom.
        car.setX((screenWidth - car.getWidth()) / 2);
        car.setY(screenHeight - scale(160F));
        car.setRotation(0.0F);
        // The on-screen controls fade to alpha 0 over one second after a three-second delay.
        // onBackPressed cancels this animator, and only startGame creates it.
        controlsAnimator = ObjectAnimator.ofFloat(findViewById(R.id.controls), "alpha", 0.0F);
        controlsAnimator.setStartDelay(3000L);
        controlsAnimator.setDuration(1000L);
        controlsAnimator.start();
        if(!preferences.getBoolean("mute", false) && inForeground)
            soundPool.play(goSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
        // The first score update runs after one second. gameLoop.run() is called directly, so its
        // first tick happens now, before the question below exists.
        handler.postDelayed(scoreUpdater, 1000L);
        gameLoop.run();
        // The score was set to 0 above, so the first question always comes from the first
        // difficulty step.
        currentQuestion = makeQuestion(score);
        correctOnLeft = coinFlip();
        ((TextView)findViewById(R.id.mathcalculusstring)).setText(currentQuestion.firstNumber + " " + currentQuestion.operator + " " + currentQuestion.secondNumber + " = ?");
        // Both panels get the same flag, so the correct answer shows in exactly one of them.
        showOptions(0, correctOnLeft, currentQuestion);
        showOptions(1, correctOnLeft, currentQuestion);
    }

    void showScreen(int screenId) {

        currentScreen = screenId;
        // All three containers are hidden first, so only the chosen one is visible.
        findViewById(R.id.main).setVisibility(View.GONE);
        findViewById(R.id.game).setVisibility(View.GONE);
        findViewById(R.id.result).setVisibility(View.GONE);
        findViewById(currentScreen).setVisibility(View.VISIBLE);
    }

    void initAds()
    {
        // When the show_admob flag is off, no ad objects exist, and onDestroy's null checks skip
        // them.
        if(!getResources().getBoolean(R.bool.show_admob))
            return;
        MobileAds.initialize(this);
        // One request object is used for both the banner and the interstitial.
        adRequest = (new AdRequest.Builder()).build();
        // The admob_test flag chooses the test unit ids and a different interstitial listener
        // class from the production path.
        if(getResources().getBoolean(R.bool.admob_test))
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adMob_interstitial_test));
            interstitialAd.setAdListener(new InterstitialCloseReloader(this));
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.adMob_banner_test));
        } else
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adMob_interstitial));
            interstitialAd.setAdListener(new BannerCloseReloader(this));
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.adMob_banner));
        }
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        ((ViewGroup)findViewById(R.id.admob)).addView(bannerAd);
        bannerAd.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);
    }

    /** SoundPool keeps its own copy of the descriptor, so it is closed once loaded. */
    int loadSound(String name) throws IOException {
        AssetFileDescriptor descriptor = getAssets().openFd(name);
        int id = soundPool.load(descriptor, 1);
        descriptor.close();
        return id;
    }

    public boolean coinFlip()
    {
        // A new Random is made on every call, and the answer side is true or false with equal
        // chance.
        return (new Random()).nextBoolean();
    }

    void hideSystemUi() {
        // Immersive sticky mode needs API level 19 (KITKAT) or above, so older devices keep only
        // the fullscreen window flag from onCreate. Sticky mode lets the bars show for a moment
        // after a swipe and then hide again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    void onSignInSuccess() {
        signedIn = true;
        ((Button)findViewById(R.id.btn_sign)).setText(getString(R.string.btn_sign_out));
        // A leaderboard request made while signed out is served here once sign-in succeeds.
        if(signInPending)
        {
            signInPending = false;
            showLeaderboard();
        }
        // Asks for the leaderboard entry named by R.string.leaderboard and sends the result to
        // HighScoreLoadListener with this activity.
        com.google.android.gms.games.g.a(this, com.google.android.gms.auth.api.signin.a_2.a(this)).a(getString(R.string.leaderboard), 2, 0).a(this, new HighScoreLoadListener(Main.this));
    }

    void resetSignIn() {
        signedIn = false;
        // Clearing the pending flag stops a failed sign-in from opening the leaderboard later.
        signInPending = false;
        ((Button)findViewById(R.id.btn_sign)).setText(getString(R.string.btn_sign_in));
    }

    void showLeaderboard()
    {
        if(!getResources().getBoolean(R.bool.connect_games))
            return;
        if(signedIn)
        {
            com.google.android.gms.games.g.a(this, com.google.android.gms.auth.api.signin.a_2.a(this)).a(getString(R.string.leaderboard)).a(new GamesIntentListener(this));
        } else
        {
            // The flag is set before signIn, so onSignInSuccess opens the leaderboard after the
            // sign-in completes.
            signInPending = true;
            signIn();
        }
    }

    void signIn()
    {
        if(!getResources().getBoolean(R.bool.connect_games))
            return;
        com.google.android.gms.auth.api.signin.d client = com.google.android.gms.auth.api.signin.a_2.a(this, GoogleSignInOptions.o);
        // The listener gets both this activity and the client that started the sign-in task.
        client.k().a(this, new SignInCompleteListener(this, client));
    }

    void signOut()
    {
        if(!getResources().getBoolean(R.bool.connect_games))
            return;
        // The sign-out task reports to SignInFailureListener.
        com.google.android.gms.auth.api.signin.a_2.a(this, GoogleSignInOptions.o).j().a(this, new SignInFailureListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String message;
        // Only request code 100 is handled, and every other result is ignored.
        if(requestCode != 100)
            return;
        // Any result code other than RESULT_OK shows the generic sign-in error.
        if(resultCode == RESULT_OK)
        {
            com.google.android.gms.auth.api.signin.f result = b.b.b.a.a.a.c.f.a(data);
            if(result.b())
            {
                onSignInSuccess();
                return;
            }
            message = result.y().B();
            // A result with no message text falls back to the generic sign-in error string.
            if(message == null || message.isEmpty())
                message = getString(R.string.error_sign_in);
        } else
        {
            message = getString(R.string.error_sign_in);
        }
        // Any failure shows a toast and then resets the button and pending state.
        showToast(message);
        resetSignIn();
    }

    @Override
    public void onBackPressed()
    {
        switch(currentScreen)
        {
            case R.id.main:
                // On the main screen, back uses the default Activity behavior.
                super.onBackPressed();
                return;
            case R.id.game:
                showScreen(R.id.main);
                // All three game callbacks are removed so no tick runs after leaving the game.
                // controlsAnimator is not null here, because the game screen is shown only through
                // startGame.
                handler.removeCallbacks(gameLoop);
                handler.removeCallbacks(gameOverTask);
                handler.removeCallbacks(scoreUpdater);
                controlsAnimator.cancel();
                return;
            case R.id.result:
                showScreen(R.id.main);
                return;
        }
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
            default:
                return;

            case R.id.result:
            case R.id.btn_home:
                showScreen(R.id.main);
                return;

            case R.id.btn_start:
            case R.id.btn_start2:
                startGame();
                return;

            case R.id.btn_sound:
                // The preference is read, flipped and committed, and the music volume and button
                // label change with it. commit() writes at once, before the next read.
                if(preferences.getBoolean("mute", false))
                {
                    preferencesEditor.putBoolean("mute", false);
                    musicPlayer.setVolume(0.2F, 0.2F);
                    ((Button)findViewById(R.id.btn_sound)).setText(getString(R.string.btn_mute));
                } else
                {
                    preferencesEditor.putBoolean("mute", true);
                    musicPlayer.setVolume(0.0F, 0.0F);
                    ((Button)findViewById(R.id.btn_sound)).setText(getString(R.string.btn_sound));
                }
                preferencesEditor.commit();
                return;

            case R.id.btn_leaderboard:
                showLeaderboard();
                return;

            case R.id.btn_exit:
                finish();
                return;

            case R.id.btn_play:
                // A checked play button means driving. Unchecked means paused.
                paused = !((ToggleButton)view).isChecked();
                return;

            case R.id.btn_sign:
                // The sign button signs out when signed in and signs in otherwise.
                if (this.signedIn) {
                    this.signOut();
                    return;
                }
                this.signIn();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The callbacks are removed before the players are released, so no queued runnable runs
        // after release.
        handler.removeCallbacks(gameLoop);
        handler.removeCallbacks(gameOverTask);
        handler.removeCallbacks(scoreUpdater);
        musicPlayer.release();
        soundPool.release();
        if(bannerAd != null)
        {
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAd = null;
        }
        if(interstitialAd != null)
        {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        adRequest = null;
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        inForeground = false;
        // The music keeps playing at volume 0 rather than being paused, so onResume only needs to
        // restore the volume.
        musicPlayer.setVolume(0.0F, 0.0F);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        inForeground = true;
        // The volume is restored to 0.2 only when the mute preference is off.
        if(!preferences.getBoolean("mute", false) && inForeground)
            musicPlayer.setVolume(0.2F, 0.2F);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are set again each time the window regains focus.
        if(hasFocus)
            hideSystemUi();
    }
}
