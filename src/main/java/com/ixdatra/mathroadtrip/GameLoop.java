/*
 * One tick of play, which re-posts itself on the activity's handler every 10 ms. Unless the game
 * is paused, it reads the left, right and brake buttons to update sideSpeed and scrollSpeed. It
 * then moves and clamps the car, scrolls three road strips that leapfrog one another, and checks
 * the car against two lanes of wrong-answer, answer and coin views. Many Main fields are shared
 * with ScoreUpdater and GameOverTask, including score, answered, speedBonus and the handler. A
 * wrong-answer hit removes scoreUpdater and posts gameOverTask, and that task removes this loop
 * from the handler.
 */
package com.ixdatra.mathroadtrip;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.farodevelpment.SpeedMathGame4Kids.R;

class GameLoop implements Runnable {
    final Main activity;

    GameLoop(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // While paused, nothing moves, but the loop still re-posts.
        if (!activity.paused) {
            // The car's hit box is inset by scale(5) on every side, so grazing an edge does not
            // count as a collision.
            RectF carRect = new RectF(
                    activity.car.getX() + activity.scale(5),
                    activity.car.getY() + activity.scale(5),
                    activity.car.getX() + activity.car.getWidth() - activity.scale(5),
                    activity.car.getY() + activity.car.getHeight() - activity.scale(5)
            );

            // left
            if (activity.findViewById(R.id.btn_left).isPressed()) {
                // Steering left lowers sideSpeed by scale(0.5) per tick, down to a limit of
                // -scrollSpeed/(speedBonus+3.7)*scale(1). The limit shrinks with road speed, so at
                // scrollSpeed 0 it is 0 and the car cannot steer while stopped.
                activity.sideSpeed = Math.max(activity.sideSpeed - activity.scale(0.5f), -activity.scrollSpeed / (activity.speedBonus + 3.7f) * activity.scale(1));
            }
            // right
            else if (activity.findViewById(R.id.btn_right).isPressed()) {
                // This mirrors the left case, with an upper limit of
                // +scrollSpeed/(speedBonus+3.7)*scale(1).
                activity.sideSpeed = Math.min(activity.sideSpeed + activity.scale(0.5f), activity.scrollSpeed / (activity.speedBonus + 3.7f) * activity.scale(1));
            }
            // decelerate
            else if (activity.sideSpeed != 0) {
                // With no steering input, sideSpeed loses 30% per tick (10, 7, 4.9, ...). It is
                // snapped to zero once it drops below 0.1 further down.
                activity.sideSpeed *= 0.7;
            }

            // brake
            if (activity.findViewById(R.id.btn_break).isPressed() || activity.car.getVisibility() == View.GONE) {
                // Braking, or a car hidden after a crash, cuts scrollSpeed by 5% per tick, so the
                // road coasts to a stop during the game-over delay.
                activity.scrollSpeed *= 0.95;
            } else {
                // Gains scale(0.1) per tick, up to scale(3.7 + speedBonus). So top speed rises as
                // speedBonus grows.
                activity.scrollSpeed = Math.min(activity.scrollSpeed + activity.scale(0.1f), activity.scale(3.7f + activity.speedBonus));
            }

            // The car may move up to scale(100) either side of the screen centre. Reaching either
            // limit clamps x there and halves sideSpeed, which damps the bounce.
            activity.car.setX(activity.car.getX() + activity.sideSpeed);
            if (activity.car.getX() < activity.screenWidth / 2 - activity.scale(100)) {
                activity.car.setX(activity.screenWidth / 2 - activity.scale(100));
                activity.sideSpeed *= 0.5;
            }
            // The right limit subtracts the car's width, so the car's right edge, not its left,
            // stops at centre plus scale(100).
            if (activity.car.getX() > activity.screenWidth / 2 - activity.car.getWidth() + activity.scale(100)) {
                activity.car.setX(activity.screenWidth / 2 - activity.car.getWidth() + activity.scale(100));
                activity.sideSpeed *= 0.5;
            }

            // Multiplying by 0.7 or 0.95 never reaches zero by itself, so tiny speeds are cut to
            // exactly 0 here.
            if (Math.abs(activity.scrollSpeed) < 0.1)
                activity.scrollSpeed = 0;
            if (Math.abs(activity.sideSpeed) < 0.1)
                activity.sideSpeed = 0;
            // The car tilts 3 degrees per scale(1) of sideways speed, in the direction it is
            // moving.
            activity.car.setRotation(activity.sideSpeed * 3 / activity.scale(1));
            // All three strips move by the same amount each tick, so the gaps between them stay
            // fixed.
            activity.nearRoad.setY(activity.nearRoad.getY() + activity.scrollSpeed);
            activity.midRoad.setY(activity.midRoad.getY() + activity.scrollSpeed);
            activity.farRoad.setY(activity.farRoad.getY() + activity.scrollSpeed);

            // roads housekeeping
            if (activity.nearRoad.getY() > activity.screenHeight) {
                // A strip that has passed the bottom of the screen is stacked directly above
                // another one: near above far, mid above near, far above mid. Because the checks
                // run in this order, each placement uses positions already updated in this tick.
                activity.nearRoad.setY(activity.farRoad.getY() - activity.nearRoad.getHeight());
            }
            if (activity.midRoad.getY() > activity.screenHeight) {
                activity.midRoad.setY(activity.nearRoad.getY() - activity.midRoad.getHeight());
            }
            if (activity.farRoad.getY() > activity.screenHeight) {
                activity.farRoad.setY(activity.midRoad.getY() - activity.farRoad.getHeight());
            }

            // answer panels
            for (int i = 0; i < 2; i++) {
                // Panels move 5 px per tick slower than the road. When scrollSpeed is 0 they drift
                // upwards.
                activity.answerPanels.get(i).setY(activity.answerPanels.get(i).getY() + activity.scrollSpeed - 5);

                // Panels keep scrolling while the car is hidden, but no hit, pickup or answered
                // reset runs for them.
                if (activity.car.getVisibility() != View.VISIBLE) {
                    // car ignores any kind of impact
                    continue;
                }

                // collision with wrong answer
                if (activity.wrongAnswerViews.get(i).getVisibility() == View.VISIBLE) {
                    // The wrong-answer box is inset by only scale(1), tighter than the scale(3)
                    // used for pickups, so wrong panels trigger on a smaller overlap.
                    RectF answerRect = new RectF(
                            activity.answerPanels.get(i).getX() + activity.scale(1),
                            activity.answerPanels.get(i).getY() + activity.scale(1),
                            activity.answerPanels.get(i).getX() + activity.answerPanels.get(i).getWidth() - activity.scale(1),
                            activity.answerPanels.get(i).getY() + activity.answerPanels.get(i).getHeight() - activity.scale(1)
                    );

                    // A hit only counts while the question is not answered yet.
                    if (RectF.intersects(carRect, answerRect) && !activity.answered) {
                        // Hiding the car makes later ticks skip all collision checks and take the
                        // brake branch, so this crash handling runs once.
                        activity.car.setVisibility(View.GONE);
                        activity.findViewById(R.id.btn_play).setVisibility(View.GONE);
                        // Centres the explosion view on the car's last position, using the
                        // difference between the two views' sizes.
                        activity.explodeView.setX(activity.car.getX() - (activity.explodeView.getWidth() - activity.car.getWidth()) / 2);
                        activity.explodeView.setY(activity.car.getY() - (activity.explodeView.getHeight() - activity.car.getHeight()) / 2);
                        activity.explodeAnimation.stop();
                        activity.explodeAnimation.start();
                        // Sounds play only when the "mute" preference is false (the default) and
                        // the activity is in the foreground.
                        if (!activity.preferences.getBoolean("mute", false) && activity.inForeground) {
                            activity.soundPool.play(activity.explodeSoundId, 1f, 1f, 0, 0, 1);
                            activity.soundPool.play(activity.gameOverSoundId, 1f, 1f, 0, 0, 1);
                        }

                        ((TextView) activity.findViewById(R.id.mess)).setText(R.string.game_over);
                        activity.findViewById(R.id.mess).setVisibility(View.VISIBLE);
                        // Stops the score updates. The result screen follows 3000 ms later.
                        activity.handler.removeCallbacks(activity.scoreUpdater);
                        activity.handler.postDelayed(activity.gameOverTask, 3000);
                        // Leaves the lane loop at once, skipping this lane's answer and coin
                        // checks and any later lane.
                        break;
                    }
                }

                // collision with answer
                if (activity.answerViews.get(i).getVisibility() == View.VISIBLE) {
                    // The pickup is taken only once per question. Once answered, the else branch
                    // below runs.
                    if (!activity.answered) {
                        // The correct panel uses a scale(3) inset. It is tested only while
                        // answered is false, so one question yields at most one point.
                        RectF answerRect = new RectF(
                                activity.answerPanels.get(i).getX() + activity.scale(3),
                                activity.answerPanels.get(i).getY() + activity.scale(3),
                                activity.answerPanels.get(i).getX() + activity.answerPanels.get(i).getWidth() - activity.scale(3),
                                activity.answerPanels.get(i).getY() + activity.answerPanels.get(i).getHeight() - activity.scale(3)
                        );
                        if (RectF.intersects(carRect, answerRect)) {
                            // hide
                            activity.answerPanels.get(i).setVisibility(View.INVISIBLE);
                            // Each pickup adds one to score and to levelProgress, and 0.05 to
                            // speedBonus. Every 40th point (40, 80, ...) adds a further 0.5 and
                            // resets levelProgress to 0. For example, going from 39 to 40 raises
                            // speedBonus by 0.55 in total.
                            activity.score++;
                            activity.levelProgress++;

                            // update score and answers
                            if (activity.score % 40 == 0) {
                                activity.speedBonus += 0.5f;
                                activity.levelProgress = 0;
                            }

                            activity.speedBonus += 0.05f;

                            // recompute new question
                            activity.currentQuestion = activity.makeQuestion(activity.levelProgress);
                            // The new question is built from levelProgress, and correctOnLeft
                            // comes from coinFlip(). The panels keep their old contents until the
                            // reset branch below calls showOptions.
                            activity.correctOnLeft = activity.coinFlip();
                            ((TextView) activity.findViewById(R.id.mathcalculusstring)).setText(String.valueOf(activity.currentQuestion.firstNumber) + " " + activity.currentQuestion.operator + " " + String.valueOf(activity.currentQuestion.secondNumber) + " = ?");
                            ((TextView) activity.findViewById(R.id.rightanswers)).setText(String.valueOf(activity.score));
                            if (!activity.preferences.getBoolean("mute", false) && activity.inForeground) {
                                activity.soundPool.play(activity.timeSoundId, 0.5f, 0.5f, 0, 0, 1);
                            }

                            // answered stays true until a visible answer panel passes below
                            // screenHeight. Until then it also blocks wrong-answer hits.
                            activity.answered = true;
                        }
                    } else {
                        Log.d("lsfnlkds", "else screen_height: "+ activity.screenHeight + " presents.get(i).getY(): "+  activity.answerPanels.get(i).getY()+"");
                        // Once the panel lies entirely below the screen, answered is cleared and
                        // both lanes are refilled for currentQuestion, using the side held in
                        // correctOnLeft.
                        if (activity.screenHeight < activity.answerPanels.get(i).getY()) {
                            activity.answered = false;
                            activity.showOptions(0, activity.correctOnLeft, activity.currentQuestion);
                            activity.showOptions(1, activity.correctOnLeft, activity.currentQuestion);
                        }
                    }
                }

                // collision with coin
                if (activity.coinViews.get(i).getVisibility() == View.INVISIBLE) {
                    // A coin is taken only once: a hit sets it to GONE, which then fails this
                    // INVISIBLE check on later ticks.
                    RectF coinRect = new RectF(
                            activity.coinViews.get(i).getX() + activity.scale(3),
                            activity.coinViews.get(i).getY() + activity.scale(3),
                            activity.coinViews.get(i).getX() + activity.coinViews.get(i).getWidth() - activity.scale(3),
                            activity.coinViews.get(i).getY() + activity.coinViews.get(i).getHeight() - activity.scale(3)
                    );
                    if (RectF.intersects(carRect, coinRect)) {
                        activity.coinViews.get(i).setVisibility(View.GONE);
                        // Each coin adds 5 to coinScore, which is kept apart from score.
                        activity.coinScore += 5;
                        if (!activity.preferences.getBoolean("mute", false) && activity.inForeground) {
                            activity.soundPool.play(activity.coinSoundId, 0.3f, 0.3f, 0, 0, 1);
                        }
                    }
                }
            }
        }
        // Re-posts even while paused, so the loop never stops itself.
        activity.handler.postDelayed(activity.gameLoop, 10);
    }
}
