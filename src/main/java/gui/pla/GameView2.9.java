package gui.pla;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {

	Monster M_tar;
	Canvas canvas4;
	Bitmap card1;
	Bitmap g_card;
	int w_m=9,h_m=9;
	Bitmap[] S_pic=new Bitmap[5];
	Monster M_now=null;
	Paint paint=new Paint();
	Skill_point[] S_P=new Skill_point[30];
	
	int[][] C_move;
	int[] dirX;
	int[] dirY;

	void skill_46(Monster m1,Monster m2,int lv){
		for(int i=0;i<3;i++){
			S_pic[i]=large(BitmapFactory.decodeResource(getResources(),R.drawable.skill46),80, 80);
			// Each copy is turned by i*120 degrees. The flight loop below then cycles them with
			// i%3 (0,2,1,0,2,1), so the shard appears to spin.
			S_pic[i]=rotate(S_pic[i],i*120);
		}
		S_pic[3]=large(BitmapFactory.decodeResource(getResources(),R.drawable.skill23_2),120, 120);
		paint_card(m1,m2);		
		prepare2(true);
		// i steps by 2, so this loop draws 6 frames, with x running from 140 to 340.
		for(int i=0;i<12;i+=2){
			paint_card2();
			int x2=i*20+140;
			int y2=(int)(DIS(i-5)*15)+130;
			canvas4.drawBitmap(S_pic[i%3],x2-40, y2-40,paint);
			repain3();
			wait(30);
		}
		canvas4.drawBitmap(S_pic[3],300, 180,paint);
		canvas4.drawBitmap(S_pic[0],320, 200,paint);
		repain3();
		wait(300);
		int damage=set_damage(M_now,M_tar,0);
		// HP is clamped so it never goes below 0.
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();

		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_card2();
		repain3();

		M_tar.add_buff(22,1);
		wait(500);
		MSF("all");
	}

	void skill_38(Monster m1, Monster m2){
		paint_card(m1, m2);
		prepare2(true);
		for(int i=0;i<8;i++){
			paint_card2();
			paint.setARGB(255,150,0,0);
			int r=10;
			for(int j=0;j<4;j++){
				for(int k=0;k<4;k++){
					int t=3-(i+j)%3;
					int t2=j+k*3;
					double x1=140+t*30*Math.cos(t2*6.28/12);
					double y1=220-t*30*Math.sin(t2*6.28/12);
					RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
					canvas4.drawOval(rf,paint);
				}
			}
			paint.setARGB(255,150-i*10,0,0);
			r=i*4;
			double x1=140;
			double y1=220;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(200);
		}

		for(int i=0;i<6;i++){
			paint_card2();
			int x2=i*40+160;
			int y2=220;
			for(int j=3;j>=1;j--){
				paint.setARGB(255,0,0,0);
				RectF rf=new RectF(x2-j*10,y2-j*10,x2+j*10,y2+j*10);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(30);
		}

		// The canvas is not cleared here, so the black circles stack up to radius 180 around the
		// target.
		for(int i=0;i<6;i++){

			int r=i*30+30;
			double x1=360;
			double y1=220;
			paint.setARGB(255,0,0,0);
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(30);
		}
		// The base passed to set_damage2 is real_lv*5+5, so level 2 gives 15.
		int damage=set_damage2(M_now.real_lv*5+5,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(6,true);
		
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}

	void skill_39(Monster m1, Monster m2, int lv) {
		int cure=M_now.real_lv+2+lv*10;
		// The compound assignment truncates back to int. real_lv=1 and lv=1 give cure=13, and star
		// 7 turns that into 15, not 15.6.
		if(m1.star==7)cure*=1.2;
		paint_card(m1, m2);
		prepare2(true);
		for(int i=4;i>0;i--){
			paint_card2();
			for(int j=0;j<6;j++){
				double x1=360+i*40*Math.cos((j*3+i)*6.28/18);
				double y1=220-i*40*Math.sin((j*3+i)*6.28/18);
				for(int k=2;k>=1;k--){
					int r=k*4+4;
					paint.setARGB(255,270-k*50,270-k*80,255);
					RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
					canvas4.drawOval(rf,paint);
				}
			}
			repain3();
			wait(30);
		}
		for(int i=0;i<3;i++){
			paint_card2();
			paint.setARGB(255,i*10+150,150,255);
			double x1=360;
			double y1=220;

			draw_rect((int)x1, (int)y1, i*40, 10);
			repain3();
			wait(30);
		}
		M_tar.add_buff(39,5,cure);
		M_tar.use_buff();

		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}
	void skill_61(Monster m1, Monster m2, int lv){
		int sum=0;
		double x1=360;
		double y1=220;
		int cure=M_now.real_lv+2;
		// Truncates as in skill_39. real_lv=4 gives 6, and star 7 gives 7.
		if(m1.star==7)cure*=1.2;
		paint_card(m1, m2);
		prepare2(true);
		for(int i=9;i>0;i--){
			paint_card2();
			sum++;
			// Whenever sum hits 2, 7 or 12, i jumps up by 2, so the rings swell back out. i runs
			// 9,10,9,8,7,6,7,6,5,4,3,4,3,2,1, giving 15 frames. The loop still ends because i
			// drops a net 3 every five frames.
			if(sum%5==2)i+=2;
			int r=i*8+10;
			paint.setARGB(155,120,120,255);
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			r=i*6+5;
			paint.setARGB(200,0,0,255);
			RectF rf1=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf1,paint);
			repain3();
			wait(30);
		}

		M_tar.add_buff(61,5,cure);
		M_tar.use_buff();

		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}

	void skill_7(Monster m1,int x,int y){
		int x1[]=new int[5];
		int y1[]=new int[5];
		set_card1(m1);
		prepare1();
		paint_card1();

		// These are pentagon vertices starting at the top (1.57) and 72 degrees apart. They sit on
		// an ellipse 60 wide and 30 tall around (252,300).
		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);

		}
		for(int i=0;i<5;i++){
			for(int j=3;j>=1;j--){
				paint.setARGB(255,355-j*100,355-j*100,0);
				RectF rf=new RectF(x1[i]-j*5,y1[i]-j*2,x1[i]+j*5,y1[i]+j*2);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(100);
		}

		// All 30 passes are drawn, but only every fifth one is shown, giving 6 frames. Alpha falls
		// from 200 to 26, and each pass is raised i pixels, leaving a fading trail.
		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,i*8,i*8,0);
			for(int j=0;j<5;j++)
			{
				// The (j+1)%5 wrap joins the last vertex back to the first, closing the outline.
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i,x1[t2],y1[t2]-i,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}

		repain3();
		// This replaces any earlier point for the same monster, and num must be below 30. The last
		// argument is real_lv*2+3, so level 4 gives 11.
		S_P[M_now.num]=new Skill_point(x,y,7,M_now.owner,M_now.real_lv*2+3);
		wait(300);
		MSF("all");
	}

	void skill_71(Monster m1,int x,int y){
		int x1=252;
		int y1=300;

		set_card1(m1);
		prepare1();
		paint_card1();

		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
            int r1=120-i*20;
            int r2=60-i*10;
			paint.setARGB(255,255-i*40,255-i*20,255);
			RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}
        int r1=120;
        int r2=60;
		for(int i=0;i<30;i++){
			paint.setARGB(150-i*5,255-i*4,255-i*2,255);
			y1=300-i*3;
			for(int j=0;j<5;j++)
			{
				RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
				canvas4.drawOval(rf,paint);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}

		repain3();
		S_P[M_now.num]=new Skill_point(x,y,71,M_now.owner,M_now.real_lv*3+4);
		wait(300);
		MSF("all");
	}

	void skill_7_1(Monster m1,int damage){
		int x1[]=new int[5];
		int y1[]=new int[5];
		// This pairs with free_gcard at the end, in place of prepare1 and MSF.
		init_gcard();
		set_card1(m1);

		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}


		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,i*8,i*8,0);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i*3,x1[t2],y1[t2]-i*3,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		draw_damage1(damage);
		repain3();
		wait(500);
		paint_word(7,false);
		// Damage and the buff are applied only after the damage number and word have been shown.
		// set_card1 then runs again before the final redraw.
		M_now.hp=Math.max(M_now.hp-damage,0);
		M_now.add_buff(7,2);
		M_now.use_buff();
		set_card1(m1);

		paint_card1();
		repain3();
		wait(300);
		free_gcard();
	}
	void skill_71_1(Monster m1,int damage,Skill_point sp){
		int x1=252;
        int r1=120;
        int r2=60;
		init_gcard();
		set_card1(m1);

		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(90-i*3,255-i*4,255-i*2,255);
			int y1=330-i*3;
			for(int j=0;j<5;j++)
			{
				RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
				canvas4.drawOval(rf,paint);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		for(int i=0;i<4;i++){
			card1=draw_card(m1,125-i*40,200);
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*20,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<2;i++){

			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,250,160-i*50,paint);
			repain3();
			wait(30);
		}

		draw_damage1(damage);
		repain3();
		wait(500);

		M_now.hp=Math.max(M_now.hp-damage,0);

		// move the monster to a pseudo-random free cell derived from the skill point
		int x=sp.x,y=sp.y;
		boolean ok=false;

		// This loop ends only when a cell passes both all_same_point and C_move==1, so it keeps
		// hashing until one does. Each pass feeds the previous x and y back in; with w_m=9 and
		// sp.x=2, x becomes (4+6+5)%9=6.
		while(!ok){
			x=(x*x+3*x+5)%w_m;
			y=(y*y-y+5)%h_m;
			if(all_same_point(x,y)&&C_move[x][y]==1)
				ok=true;
			else
				ok=false;
			if(!ok)
			{
				// The four direction offsets accumulate: each probe steps from the last probed
				// cell, not from the hashed one.
				for(int i=0;i<4;i++)
				{
					x=x+dirX[i];
					y=y+dirY[i];
					if(!(all_same_point(x,y)&&C_move[x][y]==1))
						ok=false;
					else
					{
						ok=true;
						break;

					}
				}
			}
		}

		m1.x=x;
		m1.y=y;
		m1.F=true;
		m1.M=true;
		m1.S=true;
	}

	void skill_16(Monster m1, int x, int y){
		int x1[] = new int[5];
		int y1[] = new int[5];
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);

		}
		for(int i=0;i<5;i++){
			for(int j=3;j>=1;j--){
				paint.setARGB(255,0,205-j*50,355-j*100);
				RectF rf=new RectF(x1[i]-j*5,y1[i]-j*2,x1[i]+j*5,y1[i]+j*2);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(100);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,0,i*3,i*8);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i,x1[t2],y1[t2]-i,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		repain3();
		S_P[M_now.num]=new Skill_point(x,y,16,M_now.owner,M_now.real_lv*3+4);
		wait(300);
		MSF("all");
	}

	void skill_16_1(Monster m1,int damage){
		int x1[]=new int[5];
		int y1[]=new int[5];
		init_gcard();
		set_card1(m1);
		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,0,i*3,i*8);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i*3,x1[t2],y1[t2]-i*3,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		draw_damage1(damage);
		repain3();
		wait(500);
		paint_word(16,false);
		M_now.hp=Math.max(M_now.hp-damage,0);
		M_now.add_buff(16,2);
		M_now.use_buff();
		set_card1(m1);

		paint_card1();
		repain3();
		wait(300);
		free_gcard();
	}

	void skill_8(Monster m1,Monster m2,int lv){
		paint_card(m1,m2);
		prepare2(true);
		// No paint_card2 here, so the orbs pile up. (j*4+i) covers each of the 12 positions on the
		// ring exactly once over the 4 frames.
		for(int i=0;i<4;i++){
			for(int j=0;j<3;j++){
				double x1=360+120*Math.cos((j*4+i)*6.28/12);
				double y1=220-120*Math.sin((j*4+i)*6.28/12);
				paint.setColor(-1);
				RectF rf=new RectF((int)x1-15,(int)y1-15,(int)x1+15,(int)y1+15);
				canvas4.drawOval(rf,paint);
				paint.setARGB(255,200,200,250);
				RectF rf1=new RectF((int)x1-15,(int)y1-15,(int)x1+10,(int)y1+10);
				canvas4.drawOval(rf1,paint);

			}
			repain3();
			wait(100);
		}

		// The canvas is redrawn every frame, so the ring of 12 orbs shrinks from radius 120 to 0
		// around the target.
		for(int i=0;i<5;i++){
			paint_card2();
			for(int j=0;j<12;j++){
				double x1=360+(120-i*30)*Math.cos(j*6.28/12);
				double y1=220-(120-i*30)*Math.sin(j*6.28/12);
				paint.setColor(-1);
				RectF rf=new RectF((int)x1-15,(int)y1-15,(int)x1+15,(int)y1+15);
				canvas4.drawOval(rf,paint);
				paint.setARGB(255,200,200,250);
				RectF rf1=new RectF((int)x1-15,(int)y1-15,(int)x1+10,(int)y1+10);
				canvas4.drawOval(rf1,paint);

			}
			repain3();
			wait(50);
		}
		// The base is real_lv*(lv+1)+lv+2. real_lv=3 and lv=1 give 3*2+1+2=9.
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);

		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(8,true);
		paint_card2();
		repain3();
		M_tar.add_buff(8,3);
		wait(500);
		MSF("all");
	}

	void skill_73(Monster m1,Monster m2,int lv){
		paint_card(m1,m2);
		prepare2(true);
		double x1=140;
		double y1=220;
		int r;
		// The canvas is not cleared between frames, so the rings around the attacker stack up. The
		// next loop clears it each frame, so the ring around the target shrinks from 170 to 50.
		for(int i=0;i<4;i++){
			r=i*40+50;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			paint.setARGB(200,255,255,255);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}

		x1=360;
		for(int i=0;i<4;i++){
			paint_card2();
			r=170-i*40;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			paint.setARGB(200,255,255,255);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);

		repain3();
		wait(500);
		paint_card2();
		repain3();
		M_tar.add_buff(73,3);
		wait(500);
		MSF("all");
	}
}
