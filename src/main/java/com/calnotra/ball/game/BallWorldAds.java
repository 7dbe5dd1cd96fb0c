package com.calnotra.ball.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.platform.Ads;
import com.calnotra.ui.ManagerUIEditor;

/**
 * The board: cols x rows cells of the skin's brick size, row 0 at the top. The bottom row
 * (rows - 1) is the losing line, where the balls start and land; a brick in it after a turn ends
 * the game (or asks to continue). Looks are copied from the skin's named actors.
 * <p>
 * Level files list rows top first. The board starts with the file's last rows in their order,
 * filling it from row 0 down to at most row rows - 3 (just above the two red rows): a short file
 * is shown whole from the top. After each turn the bricks move one row down and the next file row
 * not yet shown (going back towards the file's first row) comes in at the top, until the file is
 * used up. Classic mode (no file) brings in a random row each turn.
 */
public class BallWorldAds extends Group implements Disposable {
    private static final float MIN = 0.1f, MAX = MathUtils.PI - MIN, GAP = 0.08f;
    public String state = "idle";
    public int totalscore;
    public boolean red, fast1, fast2, item1can, item2can, item3can, item4can;
    final int cols, rows;
    final float cell, radius, speed;
    /** Cells by [row][col]: 0 empty, n > 0 a brick of n hits, -1 a pickup. */
    int[][] grid;
    /** Balls of the next shot; toFire: balls of this shot not yet fired. */
    int balls, toFire;
    float aim, launchX;
    final Array<Ball> flying = new Array<Ball>();
    private final LevelDetail levelDetail;
    private final Group skin;
    /** The file row that comes in next, -1 when the file is used up. */
    private int next;
    private int turn = 1;
    private boolean paused, doubled, continued, landed, dirty;
    private float time, fireTime, newX;
    private int[][] snapGrid;
    private int snapBalls, snapScore;
    private boolean snapDoubled;
    private final Image[][] bricks;
    private final Label[][] texts;
    private final Actor[][] pickups;
    private final Actor launcher;
    private final Label count;
    private final Array<Actor> dots = new Array<Actor>();
    /** The first ball down this turn, shown where the next shot starts. */
    private Actor marker;

    static class Ball {
        float x, y, vx, vy;
        Actor image;

        Ball(float x, float y, float angle) {
            this.x = x;
            this.y = y;
            vx = MathUtils.cos(angle);
            vy = MathUtils.sin(angle);
        }
    }

    public BallWorldAds(LevelDetail levelDetail, Group skin, int cols, int rows, int type, float angle) {
        this.levelDetail = levelDetail;
        this.skin = skin;
        this.cols = cols;
        this.rows = rows;
        aim = angle;
        cell = skin.findActor("brick_0").getWidth();
        radius = skin.findActor("ball_1").getWidth() / 2;
        speed = cell * 20;
        setSize(cols * cell, rows * cell);
        Actor back = copy("back");
        back.setBounds(0, 0, getWidth(), getHeight());
        addActor(back);
        Actor line = copy("line");
        line.setBounds(0, cell - line.getHeight() / 2, getWidth(), line.getHeight());
        addActor(line);
        grid = new int[rows][cols];
        bricks = new Image[rows][cols];
        texts = new Label[rows][cols];
        pickups = new Actor[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                float y = (rows - 1 - r) * cell;
                bricks[r][c] = (Image) copy("brick_" + type);
                bricks[r][c].setBounds(c * cell + 1, y + 1, cell - 2, cell - 2);
                texts[r][c] = label();
                texts[r][c].setBounds(c * cell, y, cell, cell);
                pickups[r][c] = copy("pickup");
                pickups[r][c].setPosition((c + 0.5f) * cell, y + cell / 2, Align.center);
                addActor(bricks[r][c]);
                addActor(texts[r][c]);
                addActor(pickups[r][c]);
            }
        }
        if (levelDetail == null) {
            balls = 1;
            grid[0] = randomRow();
            next = -1;
        } else {
            balls = levelDetail.balls;
            next = levelDetail.rows.size - 1;
            for (int r = Math.min(next, rows - 3); r >= 0; r--) {
                grid[r] = fileRow(next--);
            }
        }
        for (int i = 0; i < 60; i++) {
            Actor dot = copy("aim_dot");
            dot.setVisible(false);
            dots.add(dot);
            addActor(dot);
        }
        launchX = getWidth() / 2;
        launcher = ballImage();
        addActor(launcher);
        count = label();
        count.setSize(cell * 2, cell / 2);
        addActor(count);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!ready()) {
                    return false;
                }
                aimAt(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (ready()) {
                    aimAt(x, y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only an upward aim shoots; a touch pointing down just cancels the aim.
                if (state.equals("aiming")) {
                    shoot();
                }
            }
        });
        changed();
    }

    /** A new actor looking like the skin's actor of that name (images, or groups of images). */
    private Actor copy(String name) {
        return copy(skin.findActor(name));
    }

    private static Actor copy(Actor a) {
        Actor b;
        if (a instanceof Group) {
            b = new Group();
            for (Actor child : ((Group) a).getChildren()) {
                ((Group) b).addActor(copy(child));
            }
        } else {
            b = new Image(((Image) a).getDrawable());
        }
        b.setBounds(a.getX(), a.getY(), a.getWidth(), a.getHeight());
        b.setColor(a.getColor());
        b.setTouchable(Touchable.disabled);
        return b;
    }

    /** A label like the skin's brick_text. */
    private Label label() {
        Label look = skin.findActor("brick_text");
        Label label = new Label("", new Label.LabelStyle(ManagerUIEditor.getFont(), Color.WHITE));
        label.setColor(look.getColor());
        label.setFontScale(look.getFontScaleX());
        label.setAlignment(Align.center);
        label.setTouchable(Touchable.disabled);
        return label;
    }

    private Actor ballImage() {
        return copy("ball_" + (LevelDatas.levelDatas.ballChoosen + 1));
    }

    /** File row i, cols wide (missing columns empty). */
    private int[] fileRow(int i) {
        int[] row = new int[cols];
        int[] src = levelDetail.rows.get(i);
        System.arraycopy(src, 0, row, 0, Math.min(cols, src.length));
        return row;
    }

    /** A classic row: bricks of turn..2*turn hits in about 60% of the cells, sometimes a pickup. */
    private int[] randomRow() {
        int[] row = new int[cols];
        for (int c = 0; c < cols; c++) {
            if (MathUtils.randomBoolean(0.6f)) {
                row[c] = MathUtils.random(turn, 2 * turn);
            }
        }
        if (MathUtils.randomBoolean()) {
            row[MathUtils.random(cols - 1)] = -1;
        }
        return row;
    }

    private boolean ready() {
        return !paused && (state.equals("idle") || state.equals("aiming"));
    }

    private boolean bricksIn(int[] row) {
        for (int v : row) {
            if (v > 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether bricks are left on the board or still to come (always in classic mode). */
    private boolean left() {
        if (levelDetail == null) {
            return true;
        }
        for (int[] row : grid) {
            if (bricksIn(row)) {
                return true;
            }
        }
        for (int i = 0; i <= next; i++) {
            if (bricksIn(levelDetail.rows.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** Shows the grid and the launcher, and works out red and the item flags. */
    private void changed() {
        dirty = false;
        boolean any = false, strong = false;
        red = false;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int v = grid[r][c];
                bricks[r][c].setVisible(v > 0);
                texts[r][c].setVisible(v > 0);
                pickups[r][c].setVisible(v < 0);
                if (v > 0) {
                    texts[r][c].setText(String.valueOf(v));
                    any = true;
                    strong |= v > 1;
                    red |= r >= rows - 2;
                }
            }
        }
        boolean ready = ready();
        item1can = ready && any;
        item2can = ready && !doubled;
        item3can = ready && strong;
        boolean topFree = true;
        for (int v : grid[0]) {
            topFree &= v == 0;
        }
        item4can = ready && any && topFree;
        boolean shooting = state.equals("shooting");
        launcher.setPosition(launchX, radius, Align.center);
        launcher.setVisible(!shooting || toFire > 0);
        count.setVisible(launcher.isVisible());
        count.setText("x" + (shooting ? toFire : doubled ? balls * 2 : balls));
        count.setPosition(launchX, radius * 2, Align.bottom);
    }

    private void aimAt(float x, float y) {
        float a = (float) Math.atan2(y - radius, x - launchX);
        if (a >= MIN && a <= MAX) {
            aim = a;
            state = "aiming";
        } else {
            state = "idle";
        }
        guide();
    }

    /** 0..1 maps the aim from near-horizontal left to near-horizontal right. */
    public void dragaim(float f) {
        if (!ready()) {
            return;
        }
        aim = MAX - MathUtils.clamp(f, 0, 1) * (MAX - MIN);
        state = "aiming";
        guide();
    }

    /** Dots along the aim up to the first contact (with super aim, up to the second). */
    private void guide() {
        int n = 0;
        if (state.equals("aiming")) {
            Ball g = new Ball(launchX, radius, aim);
            int contacts = 0, limit = LevelDatas.levelDatas.superaim ? 2 : 1;
            float walked = 0, step = radius / 2;
            for (int i = 0; i < 5000 && n < dots.size; i++) {
                contacts += move(g, step, true);
                if (contacts >= limit || g.vy < 0 && g.y <= radius) {
                    break;
                }
                walked += step;
                if (walked >= cell / 2) {
                    walked -= cell / 2;
                    dots.get(n++).setPosition(g.x, g.y, Align.center);
                }
            }
        }
        for (int i = 0; i < dots.size; i++) {
            dots.get(i).setVisible(i < n);
        }
    }

    /**
     * Moves a ball by d along its direction, one axis at a time: a move into a wall, the top or a
     * brick cell is undone and that direction reversed. Returns the contacts; dry moves change
     * nothing on the board.
     */
    private int move(Ball b, float d, boolean dry) {
        int contacts = 0;
        b.x += b.vx * d;
        if (b.x < radius || b.x > getWidth() - radius || hit(b, dry)) {
            b.x -= b.vx * d;
            b.vx = -b.vx;
            contacts++;
        }
        b.y += b.vy * d;
        if (b.y > getHeight() - radius || hit(b, dry)) {
            b.y -= b.vy * d;
            b.vy = -b.vy;
            contacts++;
        }
        b.y = Math.max(b.y, radius);
        int r = rows - 1 - (int) (b.y / cell), c = (int) (b.x / cell);
        if (!dry && grid[r][c] < 0) {
            grid[r][c] = 0;
            balls++;
            dirty = true;
        }
        return contacts;
    }

    /** Whether the ball's box overlaps bricks; unless dry, each takes a hit and scores 1. */
    private boolean hit(Ball b, boolean dry) {
        boolean hit = false;
        int c0 = Math.max(0, (int) ((b.x - radius) / cell));
        int c1 = Math.min(cols - 1, (int) ((b.x + radius - 0.01f) / cell));
        int r0 = Math.max(0, rows - 1 - (int) ((b.y + radius - 0.01f) / cell));
        int r1 = Math.min(rows - 1, rows - 1 - (int) ((b.y - radius) / cell));
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                if (grid[r][c] > 0) {
                    hit = true;
                    if (!dry) {
                        grid[r][c]--;
                        totalscore++;
                        dirty = true;
                    }
                }
            }
        }
        return hit;
    }

    @Override
    public void act(float delta) {
        if (paused) {
            return;
        }
        super.act(delta);
        if (state.equals("aiming")) {
            guide();
        }
        if (!state.equals("shooting")) {
            return;
        }
        time += delta;
        fast1 = time >= 5;
        fast2 = time >= 10;
        float d = delta * (fast2 ? 4 : fast1 ? 2 : 1);
        fireTime -= d;
        while (toFire > 0 && fireTime <= 0) {
            Ball b = new Ball(launchX, radius, aim);
            b.image = ballImage();
            addActor(b.image);
            flying.add(b);
            toFire--;
            fireTime += GAP;
            dirty = true;
        }
        for (int i = flying.size - 1; i >= 0; i--) {
            Ball b = flying.get(i);
            // Substeps of half a radius: a ball never passes through a brick.
            for (float rest = speed * d; rest > 0; rest -= radius / 2) {
                move(b, Math.min(rest, radius / 2), false);
                if (b.vy < 0 && b.y <= radius) {
                    flying.removeIndex(i);
                    if (!landed) {
                        landed = true;
                        newX = b.x;
                        marker = b.image;
                    } else {
                        b.image.remove();
                    }
                    break;
                }
            }
            b.image.setPosition(b.x, b.y, Align.center);
        }
        if (toFire == 0 && flying.size == 0) {
            endTurn();
        } else if (dirty) {
            changed();
        }
    }

    /** Ends the shot: balls in flight and not fired are taken off. */
    private void stop() {
        for (Ball b : flying) {
            b.image.remove();
        }
        flying.clear();
        toFire = 0;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        landed = false;
        time = 0;
        fast1 = fast2 = false;
        state = "idle";
    }

    private void endTurn() {
        if (landed) {
            launchX = newX;
        }
        stop();
        if (!left()) {
            win();
            return;
        }
        for (int r = rows - 1; r > 0; r--) {
            grid[r] = grid[r - 1];
        }
        if (levelDetail == null) {
            turn++;
            balls++;
            grid[0] = randomRow();
        } else {
            grid[0] = next >= 0 ? fileRow(next--) : new int[cols];
        }
        // pickups that reach the bottom row are lost
        for (int c = 0; c < cols; c++) {
            grid[rows - 1][c] = Math.max(0, grid[rows - 1][c]);
        }
        changed();
        if (bricksIn(grid[rows - 1])) {
            bottom();
        }
    }

    private Ads ads() {
        return BallGame.getGame().platformAll.ads;
    }

    private void win() {
        state = "over";
        changed();
        int level = BallGame.getGame().nowlevel;
        if (BallGame.getGame().nowmode == 2) {
            getStage().addActor(new CheckChallengePanel(totalscore));
            return;
        }
        int stars = LevelDatas.levelDatas.passLevel(level, totalscore);
        ads().showAdOnLevelPass(level);
        getStage().addActor(new CheckWinPanel(stars, totalscore));
        ads().onGameWinResultShow(level);
    }

    /** A brick reached the bottom row. */
    private void bottom() {
        state = "over";
        changed();
        int mode = BallGame.getGame().nowmode;
        if (mode == 2) {
            getStage().addActor(new CheckChallengePanel(totalscore));
        } else if (mode == 3) {
            LevelDatas.levelDatas.setClassicScore(totalscore);
            getStage().addActor(new CheckClassicPanel(totalscore, LevelDatas.levelDatas.classicBest));
        } else if (!continued) {
            continued = true;
            getStage().addActor(new CheckContinuePanel(this));
        } else {
            fail();
        }
    }

    public void shoot() {
        if (!ready()) {
            return;
        }
        snapGrid = new int[rows][];
        for (int r = 0; r < rows; r++) {
            snapGrid[r] = grid[r].clone();
        }
        snapBalls = balls;
        snapScore = totalscore;
        snapDoubled = doubled;
        toFire = doubled ? balls * 2 : balls;
        doubled = false;
        fireTime = 0;
        time = 0;
        state = "shooting";
        guide();
        changed();
    }

    /** Balls in flight return at once and the turn ends. */
    public void dieAll() {
        if (state.equals("shooting")) {
            endTurn();
        }
    }

    /** While shooting: board, balls and score go back to just before the shot. */
    public void fallback() {
        if (!state.equals("shooting")) {
            return;
        }
        stop();
        grid = snapGrid;
        balls = snapBalls;
        totalscore = snapScore;
        doubled = snapDoubled;
        changed();
    }

    /** Breaks the lowest row holding bricks; broken this way they score nothing. */
    public void item1() {
        if (!item1can) {
            return;
        }
        for (int r = rows - 1; r >= 0; r--) {
            if (bricksIn(grid[r])) {
                for (int c = 0; c < cols; c++) {
                    grid[r][c] = Math.min(grid[r][c], 0);
                }
                break;
            }
        }
        changed();
        if (!left()) {
            win();
        }
    }

    /** The next shot fires twice the balls. */
    public void item2() {
        if (item2can) {
            doubled = true;
            changed();
        }
    }

    /** Halves every brick's hits, rounded up. */
    public void item3() {
        if (!item3can) {
            return;
        }
        for (int[] row : grid) {
            for (int c = 0; c < cols; c++) {
                row[c] = row[c] > 0 ? (row[c] + 1) / 2 : row[c];
            }
        }
        changed();
    }

    /** Lifts everything one row (the top row must be free). */
    public void item4() {
        if (!item4can) {
            return;
        }
        for (int r = 0; r < rows - 1; r++) {
            grid[r] = grid[r + 1];
        }
        grid[rows - 1] = new int[cols];
        changed();
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    /** Continue after CheckContinuePanel: the three lowest rows are cleared. */
    public void revive() {
        for (int r = rows - 3; r < rows; r++) {
            grid[r] = new int[cols];
        }
        state = "idle";
        changed();
    }

    /** Give up: CheckFailPanel. */
    public void fail() {
        state = "over";
        changed();
        int level = BallGame.getGame().nowlevel;
        getStage().addActor(new CheckFailPanel());
        ads().showAdOnLevelFail(level);
        ads().onGameFailResultShow(level);
    }

    /** Nothing to free: the textures belong to the skins' layouts. */
    @Override
    public void dispose() {
    }
}
