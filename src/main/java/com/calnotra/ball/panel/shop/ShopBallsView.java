/*
 * A scrollable list of the ten ball-skin rows. It creates one BallsItem per index and stacks them
 * top down in a content group of fixed size. It gives each row its picture, name and a price of
 * 2000 diamonds. It then wraps the group in a ScrollPane placed inside this view.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class ShopBallsView extends Group {
	public ShopBallsView(){
        final float WIDTH=660;
		final Group group_main = new Group();
		// With a height of 1547 and a step of 153, the last row's top lands at 1547 - 17 - 9*153 =
		// 153.
		group_main.setSize(WIDTH,1547);
        final int count=10;//球的个数
        BallsItem balls[]=new BallsItem[count];

        for(int i=0;i<count;i++){
            balls[i]=new BallsItem(i);
            // Align.topLeft anchors each row's top-left corner at x 16. Row 0's top is at 1530,
            // row 1's at 1377, and so on.
            balls[i].setPosition(16,group_main.getHeight()-17-i*153,Align.topLeft);
            group_main.addActor(balls[i]);
        }

        // Index i gets the name ball_(i+1), which must equal a child name in the row layout for
        // the picture to show.
        balls[0].setPic("ball_1");
        balls[1].setPic("ball_2");
        balls[2].setPic("ball_3");
        balls[3].setPic("ball_4");
        balls[4].setPic("ball_5");
        balls[5].setPic("ball_6");
        balls[6].setPic("ball_7");
        balls[7].setPic("ball_8");
        balls[8].setPic("ball_9");
        balls[9].setPic("ball_10");

        balls[0].setText("黄色石英");
        balls[1].setText("红色水晶");
        balls[2].setText("蓝色水晶");
        balls[3].setText("绿色水晶");
        balls[4].setText("紫色宝石");
        balls[5].setText("祖母绿");
        balls[6].setText("橙色星辰");
        balls[7].setText("粉色星辰");
        balls[8].setText("青花宝石");
        balls[9].setText("生命之心");

        // These prices feed the affordability check in each row's click handler.
        balls[0].setPrice(2000);
        balls[1].setPrice(2000);
        balls[2].setPrice(2000);
        balls[3].setPrice(2000);
        balls[4].setPrice(2000);
        balls[5].setPrice(2000);
        balls[6].setPrice(2000);
        balls[7].setPrice(2000);
        balls[8].setPrice(2000);
        balls[9].setPrice(2000);

        ScrollPane panel=new ScrollPane(group_main);
		// The viewport height works out to 1978 - 1036 = 942, and the content scrolls within it.
		panel.setSize(group_main.getWidth(),1978-1036);
		this.setSize(WIDTH,712);
		this.setPosition(30,51);
		this.addActor(panel);
	}
}
