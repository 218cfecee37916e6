/*
 * Drives an interactive Spine cat. On its first visible update it builds the skeleton and two
 * looping tracks. After that, each update moves the target2 bone toward the touch point or the
 * chased sprite and runs a state machine for one-shot animations on track 3. Taps in fixed
 * rectangles start gestures, and a long stroke starts a pat that holds while touched and then
 * fades. Inactivity starts a sleep that ends on a timer or a touch. Settings come from AppConfig,
 * and ChasingActor's statics supply the chase position.
 */
package com.velvazo.toffee.cat;

import com.a.a.ar;
import com.badlogic.gdx.a.d;
import com.badlogic.gdx.backends.android.q;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.body.SkinSource;
import com.velvazo.toffee.cat.body.SpriteBody;

public final class CatActor extends BaseActor {
    /**
     * startAnimation sets only ear, wink, meow, pat and sleep. update then moves pat to patHold to
     * patEnd, and sleep to sleepHold to wake, before returning to idle.
     */
    private final int stateIdle = 0, stateEar = 1, stateWink = 2, stateMeow = 3,
            statePat = 4, statePatHold = 5, statePatEnd = 6,
            stateSleep = 7, stateSleepHold = 8, stateWake = 9;
    /**
     * catOffsetX and catOffsetY place target2 when lag is zero. pointerOffsetX and pointerOffsetY
     * shift the touch point relative to screenX and screenY before lag follows it. pointerIdle
     * counts delta since the last touch or chase.
     */
    private float idleCounter = 0,
            catOffsetX = 457, catOffsetY = 452,
            pointerOffsetX = 305, pointerOffsetY = 618,
            lagX = 0, lagY = 0, pointerIdle = 0;
    private boolean strokeActive = false;
    private float cooldown = 0;
    /**
     * Passed with -1 to q.d.a during the pat hold while AppConfig.vibrationEnabled is set;
     * cooldown spaces the calls.
     */
    private long[] vibrationPattern = new long[]{0, 30, 120, 30, 120, 30, 120, 30, 120, 30, 120, 0, 850};
    private Skeleton skeleton;
    private String skeletonName;
    private AnimationState animState;
    private boolean loaded;
    private int state;
    private AnimationState.TrackEntry currentTrack;
    private com.badlogic.gdx.b.c meowSound;
    private com.badlogic.gdx.b.c purrSound;
    /**
     * Value returned by purrSound.b at pat start, reused during the fade; the fade skips it when
     * it is -1.
     */
    private long purrId;
    private float strokeX;
    private float strokeY;
    private float strokeDistance;
    private long strokeStart;
    private Bone targetBone;
    private float petTimer;
    private float idleTimer;
    private float sleepTimer;
    private float animProgress;
    /**
     * Track alpha saved at pat or sleep start; both fades lerp from it toward 0 while animProgress
     * runs from 0 to 1.
     */
    private float animStart;
    private float idleDelay;
    private float sleepDelay;
    private float wakeDelay;

    /**
     * The x, y, depth and z arguments are not used: the cat is fixed at 690, 1100 with depth 0 and
     * z 1. The skeleton is built later, on the first visible update.
     */
    public CatActor(SpriteBody body, int x, int y, float depth, float z, String skeletonName) {
        super(body, 690, 1100, 0, 1);

        state = 0;

        this.skeletonName = skeletonName;
        loaded = false;

        resetTimers();
    }

    /**
     * When fromIdle is true, idleTimer and sleepTimer keep running, so random idle gestures don't
     * postpone sleep; touch-started gestures reset them. idleCounter is cleared in every case. Any
     * other state value changes nothing else.
     */
    private void startAnimation(int state, boolean fromIdle) {
        idleCounter = 0;

        if (!fromIdle) {
            resetTimers();
        }

        if (state == stateEar) {
            // Spine track 3 carries the one-shot gestures above the looping tracks 1 and 2, and
            // each call replaces what track 3 was playing.
            currentTrack = animState.setAnimation(3, "ear", false);
            this.state = stateEar;
            q.a.a("SpineCat", "start animation ear");
        } else if (state == stateWink) {
            currentTrack = animState.setAnimation(3, "winking", false);
            currentTrack.setTimeScale(2.5f);
            this.state = stateWink;
            q.a.a("SpineCat", "start animation winking");
        } else if (state == stateMeow) {
            currentTrack = animState.setAnimation(3, "meow", false);
            currentTrack.setTimeScale(1.5f);
            meowSound.a(AppConfig.soundVolume);
            this.state = stateMeow;
            q.a.a("SpineCat", "start animation meow");
        } else if (state == statePat) {
            currentTrack = animState.setAnimation(3, "pat", false);
            this.state = statePat;
            animStart = currentTrack.getAlpha();
            purrId = purrSound.b(AppConfig.soundVolume);
            q.a.a("SpineCat", "start animation pat");
        } else if (state == stateSleep) {
            currentTrack = animState.setAnimation(3, "slip", false);
            this.state = stateSleep;
            currentTrack.setTimeScale(1.5f);
            animStart = currentTrack.getAlpha();
            q.a.a("SpineCat", "start animation sleep");
        }
    }

    /**
     * Also redraws the three delays, so each idle wait, sleep countdown and sleep length can
     * differ from the last.
     */
    private void resetTimers() {
        idleTimer = 0;
        sleepTimer = 0;
        petTimer = 0;
        idleCounter = 0;

        idleDelay = MathHelper.random(2.5f, 5);
        sleepDelay = MathHelper.random(20, 40);
        wakeDelay = MathHelper.random(10, 40);
    }

    /**
     * selectedIndex 0 to 3 and sampleCount 0 to 3 each choose an option. Other values leave the
     * skin as it is. Clearing skinChanged makes each request apply once.
     */
    private void applySkin() {
        if (AppConfig.selectedIndex == 0)
            skeleton.setSkin("blue");
        else if (AppConfig.selectedIndex == 1)
            skeleton.setSkin("dark_blue");
        else if (AppConfig.selectedIndex == 2)
            skeleton.setSkin("green");
        else if (AppConfig.selectedIndex == 3)
            skeleton.setSkin("nut");

        // Each choice also sets targetY, which BaseActor.update turns into screenY, so changing
        // the option moves the whole cat.
        if (AppConfig.sampleCount == 0) {
            skeleton.setAttachment("data/not_sequence/biretta", "data/not_sequence/pix");
            skeleton.setAttachment("data/not_sequence/ear_r", "data/not_sequence/ear_r");
            skeleton.setAttachment("data/not_sequence/ear_l", "data/not_sequence/ear_l");
            this.targetY = 1000;
        } else if (AppConfig.sampleCount == 1) {
            skeleton.setAttachment("data/not_sequence/biretta", "data/not_sequence/biretta");
            skeleton.setAttachment("data/not_sequence/ear_r", "data/not_sequence/pix");
            skeleton.setAttachment("data/not_sequence/ear_l", "data/not_sequence/pix");
            this.targetY = 1100;
        } else if (AppConfig.sampleCount == 2) {
            skeleton.setAttachment("data/not_sequence/biretta", "data/not_sequence/biretta2");
            skeleton.setAttachment("data/not_sequence/ear_r", "data/not_sequence/pix");
            skeleton.setAttachment("data/not_sequence/ear_l", "data/not_sequence/pix");
            this.targetY = 1100;
        } else if (AppConfig.sampleCount == 3) {
            skeleton.setAttachment("data/not_sequence/biretta", "data/not_sequence/bunny");
            skeleton.setAttachment("data/not_sequence/ear_r", "data/not_sequence/pix");
            skeleton.setAttachment("data/not_sequence/ear_l", "data/not_sequence/pix");
            this.targetY = 1050;
        }

        if (AppConfig.debugMode) {
            skeleton.setAttachment("data/not_sequence/heart", "data/not_sequence/heart");
            skeleton.setAttachment("data/not_sequence/lace", "data/not_sequence/lace");
        } else {
            skeleton.setAttachment("data/not_sequence/heart", "data/not_sequence/pix");
            skeleton.setAttachment("data/not_sequence/lace", "data/not_sequence/pix2");
        }

        AppConfig.skinChanged = false;
    }

    @Override
    public final void loadAssets(d assets) {
        super.loadAssets(assets);

        assets.b("sounds/meow.ogg", com.badlogic.gdx.b.c.class);
        assets.b("sounds/purr.ogg", com.badlogic.gdx.b.c.class);
    }

    @Override
    public final void draw(SkeletonGroup g) {
        // Unlike BaseActor.draw, this leaves visible set and draws the skeleton instead of the
        // sprite body.
        if (visible) {
            g.drawSkeleton(skeleton);
        }
    }

    @Override
    public final void update(RenderContext ctx) {
        super.update(ctx);

        // A hidden cat skips loading, bone steering and animation time, so its animations pause.
        if (!this.visible) {
            return;
        }

        // Runs once. sprite must be a SkinSource, whose atlas name together with skeletonName
        // under assetRoot builds the skeleton data. The queued sounds must already be loaded by
        // this point.
        if (!loaded) {
            AssetLoader l = ctx.getAssetLoader();

            SkeletonData data = new ar(l.loadAtlas(((SkinSource) sprite).getAtlasName())).readSkeletonData(AssetLoader.getFileHandle(AssetLoader.assetRoot + skeletonName));
            AnimationStateData data2 = new AnimationStateData(data);

            skeleton = new Skeleton(data);
            animState = new AnimationState(data2);

            targetBone = skeleton.findBone("target2");

            animState.setAnimation(1, "respiration", true);
            animState.setAnimation(2, "glare", true);

            applySkin();

            loaded = true;

            meowSound = (com.badlogic.gdx.b.c) ctx.getAssetLoader().getAssets().a("sounds/meow.ogg", com.badlogic.gdx.b.c.class);
            purrSound = (com.badlogic.gdx.b.c) ctx.getAssetLoader().getAssets().a("sounds/purr.ogg", com.badlogic.gdx.b.c.class);
        }

        if (AppConfig.skinChanged) {
            applySkin();
        }

        skeleton.setPosition(screenX, screenY);

        // With no touch and no chase, lag holds until pointerIdle passes 3 units of delta, then
        // approaches 0 with step 30. Any touch or chase resets pointerIdle.
        if (!ctx.isTouched() && !(ChasingActor.chasing)) {
            if (pointerIdle > 3) {
                lagX = MathHelper.approach(lagX, 0, 30);
                lagY = MathHelper.approach(lagY, 0, 30);

            } else {
                pointerIdle += ctx.getDelta();
            }
        } else {
            float mx;
            float my;

            if (ctx.isTouched()) {
                mx = ctx.getTouch().x;
                my = ctx.getTouch().y;
            } else {
                mx = ChasingActor.featherX;
                my = ChasingActor.featherY;
            }

            // Touch at screenX + 405 gives a lag target of 100 after the 305 offset, so target2
            // heads toward 457 + 100 = 557.
            lagX = MathHelper.approach(lagX, mx - screenX - pointerOffsetX, 2);
            lagY = MathHelper.approach(lagY, my - screenY - pointerOffsetY, 2);

            pointerIdle = 0;
        }

        targetBone.setPosition(lagX + catOffsetX, lagY + catOffsetY);

        if (currentTrack == null) {
            state = stateIdle;
        }

        if (this.state == stateIdle) {
            // && binds tighter than ||, so a frame delta above 0.5 alone starts a wink, even
            // without a touch. Every rectangle test here uses the touch point relative to screenX
            // and screenY.
            boolean eyes = ctx.getDelta() > 0.5f || ctx.justTouched() && (MathHelper.inRect(156, 262, 580, 660, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY) ||
                    MathHelper.inRect(337, 448, 580, 660, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY));
            boolean ear = ctx.justTouched() && (MathHelper.inRect(64, 190, 768, 950, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY) ||
                    MathHelper.inRect(408, 569, 768, 950, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY));
            boolean nose = ctx.justTouched() && MathHelper.inRect(215, 389, 460, 532, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY);


            if (eyes) {
                startAnimation(stateWink, false);

            } else if (ear) {
                startAnimation(stateEar, false);

            } else if (nose) {
                startAnimation(stateMeow, false);

            } else {
                // A stroke must start inside the rectangle with bounds 200 and 845, but it
                // continues anywhere within the wider bounds 20 and 900.
                if (!this.strokeActive && ctx.isTouched()) {
                    if (MathHelper.inRect(49, 610, 200, 845, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY)) {
                        this.strokeActive = true;
                        this.strokeX = ctx.getTouch().x - screenX;
                        this.strokeY = ctx.getTouch().y - screenY;
                        this.strokeDistance = 0;
                        this.strokeStart = System.currentTimeMillis();
                    }
                }

                if (this.strokeActive && ctx.isTouched()) {
                    if (MathHelper.inRect(49, 610, 20, 900, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY)) {
                        // Each frame adds the distance from the previous point. Lifting the finger
                        // leaves strokeActive set, so the next touch also adds the jump from the
                        // last point.
                        this.strokeDistance += MathHelper.distance(ctx.getTouch().x - screenX, ctx.getTouch().y - screenY, this.strokeX, this.strokeY);
                        this.strokeX = ctx.getTouch().x - screenX;
                        this.strokeY = ctx.getTouch().y - screenY;
                    } else if ((System.currentTimeMillis() - this.strokeStart) > 7000) {
                        this.strokeActive = false;
                    }

                }

                boolean pat = false;

                // Accumulated movement above 1600, for example seventeen moves of 100, starts the
                // pat.
                if (this.strokeActive && this.strokeDistance > 1600) {
                    this.petTimer = 0;
                    this.strokeActive = false;
                    pat = true;
                }

                if (pat) {
                    startAnimation(statePat, false);
                } else {

                    idleTimer += ctx.getDelta();

                    boolean sleep = idleTimer > sleepDelay;

                    if (sleep) {
                        startAnimation(stateSleep, false);
                    } else {
                        if (idleCounter < idleDelay) {
                            idleCounter += ctx.getDelta();
                        } else {
                            // The splits at 0.42 and 0.8 give ear, wink and meow 42, 38 and 20
                            // percent of the 0 to 1 range.
                            float rnd = MathHelper.random(0, 1);

                            if (rnd < 0.42f) {
                                startAnimation(stateEar, true);
                            } else if (rnd < 0.8f) {
                                startAnimation(stateWink, true);
                            } else {
                                startAnimation(stateMeow, true);
                            }
                        }
                    }
                }
            }
        } else {

            // The checks below run in sequence within one update, so a state changed by one block
            // is handled by the next block in the same frame.
            if (currentTrack.isComplete()) {
                if ((this.state == stateEar) || (this.state == stateWink) || (this.state == stateMeow)) {
                    this.state = stateIdle;
                }
            }

            if (currentTrack.isComplete() && this.state == statePat) {
                this.state = statePatHold;
            }

            // Each touch inside the body resets petTimer. With 2.5 units of no touch the hold
            // ends. Vibration repeats every 1.6 while vibrationEnabled.
            if (this.state == statePatHold) {
                this.petTimer += ctx.getDelta();
                this.cooldown -= ctx.getDelta();

                if (ctx.isTouched()) {
                    if (MathHelper.inRect(49, 610, 20, 900, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY))
                        this.petTimer = 0;
                }

                boolean end = false;
                if (this.petTimer > 2.5f) {
                    end = true;
                    // Zeroing cooldown lets the next hold call q.d.a on its first update.
                    this.cooldown = 0;
                } else if (this.cooldown <= 0) {
                    if (AppConfig.vibrationEnabled) {
                        // With cooldown 1.6 and a delta of 0.016 per frame, the call repeats every
                        // 100 frames while the hold lasts.
                        q.d.a(this.vibrationPattern, -1);
                        this.cooldown = 1.6f;
                    }
                }


                if (end) {
                    state = statePatEnd;
                    animProgress = 0;
                    resetTimers();
                }
            }

            if (this.state == statePatEnd) {

                // The fade takes one unit of delta. The track moves from animStart to 0 and purr
                // volume from soundVolume to 0.
                if (this.animProgress >= 1) {
                    state = stateIdle;
                    animProgress = 0;
                    // Clearing track 3 removes the faded pat. currentTrack keeps pointing at the
                    // old entry until the next startAnimation.
                    animState.clearTrack(3);

                    purrSound.a();

                    resetTimers();
                } else {
                    animProgress += ctx.getDelta();
                    currentTrack.setAlpha(MathHelper.lerp(animStart, 0, animProgress));

                    if (purrId != -1) {
                        purrSound.a(purrId, MathHelper.lerp(AppConfig.soundVolume, 0, animProgress));
                    }
                }
            }

            if (currentTrack.isComplete() && this.state == stateSleep) {
                this.state = stateSleepHold;
            }

            // Wakes when sleepTimer passes wakeDelay, or earlier on a touch inside the rectangle
            // with bounds 30 and 640.
            if (this.state == stateSleepHold) {
                this.sleepTimer += ctx.getDelta();

                boolean w = this.sleepTimer > wakeDelay;

                if (!w && ctx.isTouched()) {
                    w = MathHelper.inRect(49, 610, 30, 640, ctx.getTouch().x - screenX, ctx.getTouch().y - screenY);
                }

                if (w) {
                    state = stateWake;
                    animProgress = 0;
                    resetTimers();
                }
            }

            // Dividing delta by 0.5 makes this fade twice as fast as the pat end: with delta 0.1
            // it reaches 1 after five updates. It starts from the animStart saved when sleep
            // began.
            if (this.state == stateWake) {
                if (this.animProgress >= 1) {
                    state = stateIdle;
                    animProgress = 0;
                    animState.clearTrack(3);

                    resetTimers();
                } else {
                    animProgress += ctx.getDelta() / 0.5f;
                    currentTrack.setAlpha(MathHelper.lerp(animStart, 0, animProgress));
                }
            }
        }

        // Advance the state, apply it, then compute world transforms, in this order and after
        // target2 is placed, so that drawSkeleton sees this frame's pose.
        animState.update(ctx.getDelta());
        animState.apply(skeleton);
        skeleton.updateWorldTransform();
    }
}
