package app.ui;

/**
 * One action of an avatar on another, played on the world screen (pkt 51 sent, or another
 * player's action received): for 5 (hit), 6 (handshake) and 7 (kiss) the two turn to each other
 * and the action's sprite shows between them for a while; any other action plays on the acting
 * avatar itself (its emote or vehicle effect). An instant action (a hit between two equally
 * strong avatars, which comes to nothing) shows only briefly.
 */
public final class Effect {
    private static final long SHOW_TIME = 1500L;
    private static final long INSTANT_TIME = 300L;

    public boolean instant;
    public boolean finished;
    private final GameScreen screen;
    private final GameScreen owner;
    private final byte type;
    private final Actor actor;
    private final Actor target;
    private FrameSprite sprite;
    private long startTime;

    public Effect(GameScreen screen, GameScreen owner, byte type, Actor actor, Actor target) {
        this.screen = screen;
        this.owner = owner;
        this.type = type;
        this.actor = actor;
        this.target = target;
    }

    public final void update(long now) {
        if (finished) {
            return;
        }
        if (startTime == 0L) {
            startTime = now;
            if (type < 5 || type > 7) {
                actor.anim.setMode(type);
                finished = true;
                return;
            }
            if (actor.posX <= target.posX) {
                actor.facing = 3;
                target.facing = 2;
            } else {
                actor.facing = 2;
                target.facing = 3;
            }
            actor.anim.setMotion(0, (byte) (actor.facing == 3 ? 1 : 0));
            target.anim.setMotion(0, (byte) (target.facing == 3 ? 1 : 0));
            sprite = new FrameSprite(owner, type, (actor.posX + target.posX) >> 1,
                    Math.max(actor.posY, target.posY) + 1);
            sprite.update(now);
            screen.addObject(sprite);
            return;
        }
        sprite.update(now);
        if (now - startTime >= (instant ? INSTANT_TIME : SHOW_TIME)) {
            screen.removeTrigger(sprite);
            finished = true;
        }
    }
}
