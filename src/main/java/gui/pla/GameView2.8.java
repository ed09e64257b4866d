package gui.pla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Each skill routine plays its animation one frame at a time with a wait between frames, then
 * applies its effect to hit points, buffs or positions.
 */
public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
	Monster M_tar;
	
	Canvas canvas2,canvas4;
	RectF rf;
	
	int team1=5,team2=5;
	Monster M_now=null;
	Paint paint=new Paint();
	Bitmap card1,card2,g_card,tmp;
	Bitmap[] S_pic=new Bitmap[5];
	int[][] move;
	Monster[][] mon;
	
	void skill_41(Monster m1){
		// Board cell to pixel: cell times 46 plus 43, so cell 2 maps to 135.
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		set_card1(m1);
		prepare1();
		paint_card1();
		int r=0;
		int x1,y1;
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<6;i++){
			paint_card1();
			for(int j=0;j<13;j++){
				// j-6 runs from -6 to 6, so the 13 dots fan out wider as they rise; at i=5 they
				// span 250±90 at height 120.
				x1=250+3*i*(j-6);
				y1=220-i*20;
				r=10;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
				r=7;
				paint.setARGB(255, 255, 255, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
			}
			repain3();
			wait(30);
		}
		
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		repain2();
		double ang,x2,y2;
		for(int i=0;i<6;i++){
			onMyDraw();
			for(int j=0;j<36;j++){
				ang=j*6.28/36;
				x2=x+i*20*Math.cos(ang);
				y2=y+i*20*Math.sin(ang);
				x1=(int)x2;
				y1=(int)y2;
				r=6;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
				r=4;
				paint.setARGB(255, 255, 255, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int damage=3*m1.real_lv+4;
		// A star-7 caster gets 20% more, truncated: real_lv 5 gives 19, then 22.
		if (m1.star==7) damage=(int)(damage*1.2);
		int t;
		Monster m;
		// heal living allies within distance 3
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i=0;i<t;i++){
				// Only living units with the caster's owner are healed, so the caster itself
				// counts at distance 0.
				if(mon[j][i].owner!=m1.owner||mon[j][i].hp==0) continue;
				m=mon[j][i];
				// The per-axis DIS values are summed, so range 3 is a diamond, not a square.
				int D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				// Healing never raises hp above hp_max.
				m.hp=Math.min(m.hp_max,m.hp+damage);
				paint.setColor(Color.BLACK);
				// The black copy sits one pixel right of the coloured one and acts as its shadow.
				canvas2.drawText("+"+damage, mon[j][i].x*46+46-16, mon[j][i].y*46+43-3, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("+"+damage, mon[j][i].x*46+46-17, mon[j][i].y*46+43-3, paint);
			}
		}
		repain2();
		wait(500);
		MSF("all");
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
	}
	void skill_57(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		double s_x=x,s_y=y;
		int r=0;
		int x1,y1;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i2=0;i2<6;i2++){
			paint_card1();
			for(int j=0;j<13;j++){
				x1=250+3*i2*(j-6);
				y1=220-i2*20;
				r=10;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
				r=7;
				paint.setARGB(255, 150, 150, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
			}
			repain3();
			wait(30);
		}
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		double ang,x2,y2;
		Monster m;
		// three rings spreading out from the caster
		for(int i2=0;i2<12;i2+=2){
			onMyDraw();
			for(int j=0;j<36;j++){
				for(int k=0;k<3;k++){
					ang=j*6.28/36;
					x2=x+(k*30+30)*Math.cos(ang);
					y2=y+(k*30+30)*Math.sin(ang);
					// Dots move from the caster toward points on rings of radius 30, 60 and 90; i2
					// stops at 10, so they end at 10/11 of each radius.
					x1=(int)((s_x*(11-i2)+i2*x2)/11);
					y1=(int)((s_y*(11-i2)+i2*y2)/11);
					// The outer dot grows from 1 to 6 pixels, the inner one from 1 to 3.
					r=i2/2+1;
					paint.setARGB(255, 255, 255, 255);
					rf=new RectF(x1-r,y1-r,x1+r,y1+r);
					canvas2.drawOval(rf, paint);
					r=i2/4+1;
					paint.setARGB(255, 150, 150, 255);
					rf=new RectF(x1-r,y1-r,x1+r,y1+r);
					canvas2.drawOval(rf, paint);
				}
			}
			repain2();
			wait(50);
		}
		int damage=3*m1.real_lv+4;
		int t;
		int D;
		int damage2;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				// Only living units of other owners are hit.
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(3*m1.real_lv+4,m1,m);
				// hp is floored at 0.
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(8, 3);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		init_gcard2();
		// Experience from every target hit is granted once, after the effects are drawn.
		add_exp(m1,exp,true);
	}
	void skill_43(Monster m1,int lv){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int r=0;
		int x1,y1;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		double ang,x2,y2;
		for(int i2=0;i2<5;i2++){
			onMyDraw();
			for(int j=0;j<12;j++){
				ang=(j*4+i2)*6.28/48;
				x2=x+i2*20*Math.cos(ang);
				y2=y+i2*20*Math.sin(ang);
				x1=(int)x2;
				y1=(int)y2;
				r=6;
				paint.setARGB(255, 0, 70, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
				r=4;
				paint.setARGB(255, 0, 0, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				// This skill reaches only distance 2.
				if(D>2) continue;
				// Strength grows with both caster level and lv: real_lv 4 and lv 1 give 16.
				m.add_buff(43, 3, m1.real_lv+2+lv*10);
				// The buff takes effect at once, not on a later turn.
				m.use_buff();
				exp+=set_exp_sum(m1,m);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	void skill_44(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		int r=0;
		int x1,y1;
		for(int i2=0;i2<7;i2++){
			onMyDraw();
			// Rings are drawn largest first at alpha 30, so the centre, overlapped most often,
			// comes out darkest.
			for(int j=i2;j>=0;j--){
				r=j*20;
				x1=x;
				y1=y;
				paint.setARGB(30, 0, 0, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int damage2;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(1*m1.real_lv+2,m1,m);
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(44, 1);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	void skill_56(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		int r=0;
		int x1,y1;
		for(int i2=0;i2<7;i2++){
			onMyDraw();
			for(int j=i2;j>=0;j--){
				r=j*20;
				x1=x;
				y1=y;
				// The tint warms each frame: red rises from 100 to 160.
				paint.setARGB(30,100+i2*10,0+i2*5,0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int damage2;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(1*m1.real_lv+2,m1,m);
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(56, 1);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	void skill_3(Monster m1, Monster m2){
		paint_card(m1,m2);
		prepare2(true);
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill3_1),40,40);
		// the picture circles the card, drawn behind it on the far side
		for(int i=0;i<10;i++){
			// While cos is positive the picture is drawn after the card and shows in front;
			// otherwise the card covers it, so it seems to pass behind.
			if(Math.cos(i*6.28/10)>0){
				paint_card2();
				double x=360+90*Math.sin(i*6.28/10);
				double y=360-i*20;
				canvas4.drawBitmap(S_pic[0],(int)(x),(int)(y),paint);
			}
			else{
				double x=360+90*Math.sin(i*6.28/10);
				double y=360-i*20;
				canvas4.drawBitmap(S_pic[0],(int)(x),(int)(y),paint);
				paint_card2();
			}
			repain3();
			wait(30);
		}
		paint_word(3,true);
		paint_card2();
		repain3();
		MSF("all");
		// Integer division truncates toward zero; the result is clamped to 1..5, so a level gap of
		// 10 gives 5 and a gap of -3 gives 1.
		int time=(m1.real_lv-m2.real_lv)/2+1;
		time=Math.min(5,time);
		time=Math.max(1,time);
		M_tar.add_buff(3,time);
		set_see();
		wait(500);
		M_tar.M=false;
		M_tar.F=false;
		M_tar.S=false;
	}
	void skill_4(Monster m1,int x,int y){
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<4;i++){
			// The card slides right over 4 frames and then rises over 7 before the unit moves.
			card1=draw_card(m1,125-i*40,200);
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card1,190+i*20,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<7;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card1,250,160-i*20,paint);
			repain3();
			wait(30);
		}
		g_card.eraseColor(Color.TRANSPARENT);
		repain3();
		move(M_now,x,y);
		set_see();
		wait(500);
		MSF("skill");
	}
	void skill_5(Monster m1){
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<8;i++){
			for(int j=0;j<8;j++){
				// Every fourth spoke takes the second colour; adding i to j turns the pattern each
				// frame.
				if(j%4==0)paint.setARGB(255, 220,160,160);
				else paint.setARGB(255, 100,150,220);
				double x=250+40*Math.sin((i+j)*6.28/8);
				double y=220+40*Math.cos((i+j)*6.28/8);
				double x2=250+90*Math.sin((i+j)*6.28/8);
				double y2=220+90*Math.cos((i+j)*6.28/8);
				draw_line(x,y,x2,y2,3);
			}
			repain3();
			wait(30);
		}
		paint_word(5,false);
		paint_card1();
		repain3();
		M_tar.add_buff(5,5);
		wait(500);
		MSF("skill");
	}
	void skill_42(Monster m1,Monster m2,int color){
		set_card2(m1,m2);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			paint.setARGB(255, color,color,color);
			// The bar widens to the right, its right edge going from 205 to 305.
			canvas4.drawRect(190, 160, (205+i*25), 360, paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<7;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			paint.setARGB(255, color,color,color);
			// The rectangle shrinks toward the card centre, ending at 250..255 by 256..264.
			canvas4.drawRect(190+i*10, 160+16*i, 315-10*i, 360-16*i, paint);
			repain3();
			wait(30);
		}
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<4;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card2,10+50*i,160,paint);
			repain3();
			wait(30);
		}
		// the target card splits in two halves that fade out
		for(int i=0;i<13;i+=2){
			int y=40+i*10;
			g_card.eraseColor(Color.TRANSPARENT);
			// From i=6 on the card is drawn as two halves drifting apart; alpha falls 120, 80, 40,
			// 0, so the last frame hides them.
			if (i>5){
				tmp=Bitmap.createBitmap(card2,0,0,62,200);
				paint.setARGB(240-i*20,0,0,0);
				canvas4.drawBitmap(tmp, 190-i*10,160,paint);
				tmp=Bitmap.createBitmap(card2,63,0,62,200);
				canvas4.drawBitmap(tmp, 252+10*i,160,paint);
				// Restores full opacity before the bar is drawn.
				paint.setARGB(255, color,color,color);
			}
			else canvas4.drawBitmap(card2, 190,160,paint);
			paint.setARGB(255, color,color,color);
			canvas4.drawRect(250-5*i, y, 255+5*i, y+8+15*i, paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
			// card1 is revealed in strips 25 to 125 pixels wide.
			tmp=Bitmap.createBitmap(card1,0,0,25+25*i,200);
			canvas4.drawBitmap(tmp, 190,160,paint);
			repain3();
			wait(30);
		}
		// The target dies outright and the caster takes its cell, only after the animation ends.
		m2.hp=0;
		m1.x=m2.x;
		m1.y=m2.y;
		MSF("all");
		set_see();
		wait(500);
	}
	void skill_37(Monster m1){
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			paint_card1();
			paint.setARGB(255, 255-i*30,255,0);
			int x=250,y=220;
			draw_rect(x,y,100-i*20,10);
			repain3();
			wait(30);
		}
		paint_word(37,false);
		paint_card1();
		repain3();
		M_tar.add_buff(37,3);
		wait(500);
		MSF("skill");
	}
	void skill_25(Monster m1){
		int x[]=new int[3];
		int y[]=new int[3];
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill25), 60, 60);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1), 40, 40);
		S_pic[2]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1), 60, 60);
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<6;i++){
			// The picture is uncovered from the left, 10 to 60 pixels wide.
			tmp=Bitmap.createBitmap(S_pic[0],0,0,10+10*i,60);
			canvas4.drawBitmap(tmp,220,110,paint);
			repain3();
			wait(60);
		}
		wait(200);
		// small then large pictures at random spots on the card
		for(int i=0;i<3;i++){
			paint_card1();
			for(int j=0;j<3;j++){
				// Spots fall in x 190..309 and y 180..299; each picture is drawn centred on its
				// spot.
				x[j]=(int)(Math.random()*(250-130))+190;
				y[j]=(int)(Math.random()*(280-160))+180;
				canvas4.drawBitmap(S_pic[1],x[j]-20,y[j]-20,paint);
			}
			repain3();
			wait(30);
			for(int j=0;j<3;j++){
				canvas4.drawBitmap(S_pic[2],x[j]-30,y[j]-30,paint);
			}
			repain3();
			wait(30);
		}
		wait(300);
		paint_card1();
		repain3();
		M_tar.add_buff(25,5);
		wait(500);
		MSF("all");
	}
	void skill_6(Monster m1, Monster m2,int lv){
		paint_card(m1,m2);
		prepare2(true);
		int x1,y1,r;
		for(int i=0;i<6;i++){
			paint_card2();
			x1=140+i*40;
			y1=220;
			// Circles go largest first so the smaller, lighter ones stay on top.
			for(int j=3;j>=1;j--){
				paint.setARGB(255,180-j*20, 250-j*20, 220-j*20);
				RectF rf1=new RectF(x1-j*10,y1-j*10,x1+j*10,y1+j*10);
				canvas4.drawOval(rf1, paint);
			}
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
			paint_card2();
			for(int j=0;j<8;j++){
				x1=(int)(360+i*20*Math.cos(j*6.28/8));
				y1=(int)(220-i*20*Math.sin(j*6.28/8));
				r=15;
				paint.setARGB(255,140, 200, 160);
				RectF rf1=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf1, paint);
			}
			repain3();
			wait(30);
		}
		// Base damage before set_damage2 is real_lv*(lv+1)+lv+2: real_lv 5 and lv 1 give 13.
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		// hp never drops below 0.
		M_tar.hp=Math.max(M_tar.hp-damage, 0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		M_tar.add_buff(6,2,M_now.real_lv);
		wait(500);
		MSF("all");
	}
}
