package gui.pla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {

		int w_m=9;
		int h_m=9;
		int get_y;
		double rate;
		int max_x;
		int heigh;
		int view_x=0;
		int view_y=0;
		int team1=5;
		int team2=5;
		int[] a;
		int[] b;
		int[][] move;
		int[][][] see;
		Monster[][] mon;
		Bitmap card1;
		Bitmap card2;
		Bitmap back2;
		Bitmap back3;
		Bitmap g_card;
		Bitmap g_all;
		Bitmap tmp;
		Canvas canvas2;
		Canvas canvas4;

		int now=1;
		
		Bitmap[] S_pic=new Bitmap[5];
		Monster M_now=null;
		Monster M_tar;
		
		
    
		Paint paint = new Paint(); 
		
		/*
		 * 飞雷神
		 */
		void skill_76(Monster m1,Monster m2){
			int x1=m1.x,y1=m1.y;
			int[] x5=new int[9],y5=new int[9];
			int x2=m2.x,y2=m2.y,dir;
			
			int[] dirX={0,1,0,-1};
			int[] dirY={1,0,-1,0};
			int k,i,j,t;
			int damage2;
			int exp=0;
			// Cell centre in pixels on the 46-pixel grid, e.g. x1=2 gives 2*46+43=135.
			double x3= x1*46+43,y3= y1*46+43;
			S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill76);
			S_pic[0]=large(S_pic[0],80,30);
			// k indexes dirX/dirY: 0 is down (y+1), 1 right, 2 up, 3 left. The unrotated picture
			// faces right. Outside the same column only x is compared, so a diagonal target sends
			// the skill sideways.
			if(x1==x2){//同列
				if(y1>y2){//上
					k=2;
					S_pic[0]=rotate(S_pic[0],270);
				}
				else{//下
					k=0;
					S_pic[0]=rotate(S_pic[0],90);
				}
			}
			else{
				if(x1<x2){
					k=1;
				}
				else{
					k=3;
					S_pic[0]=rotate(S_pic[0],180);
				}
			}
			init_gcard();
			dir=k;
			set_card1(m1);
			prepare1();
			g_card.eraseColor(0);
			free_gcard();
			repain();
			for(i=0;i<5;i++){
				onMyDraw();
				Draw_bit2( canvas4, S_pic[0], x3, y3);
				// Five frames of 50 pixels move the picture 250 pixels from the caster.
				x3=x3+( dirX[dir] * 50);
				y3=y3+( dirY[dir] * 50);
				repain2();
				wait(15);
			}
			// Scan stops at the first cell that is off the board, has see value 1 or 3, or fails
			// check_obj; free cells beyond it are never hit. If nothing blocks, k ends at 9 and
			// cells 1 to 8 count.
			for(k=1;k<9;k++){
				int x4=x1+dirX[dir]*k;
				int y4=y1+dirY[dir]*k;
				if(x4<0 || y4<0 || x4>=w_m || y4>=h_m || see[now][x4][y4]==1 || see[now][x4][y4]==3 || check_obj(x4,y4)==false){
					break;
				}
				x5[k]=x4;
				y5[k]=y4;
			}
			// number of reachable cells along the path (index 0 unused)
			int count=k;
			for(j=0;j<2;j++){
				if(j==0){
					t=team1;
				}
				else{
					t=team2;
				}
				for(i=0;i<t;i++){
					if(!(mon[j][i].owner==m1.owner))  {
						if (mon[j][i].hp != 0) {
							// Only path cells 1 to count-1 are filled, so stale zeros in x5/y5 are
							// never compared.
							for (k = 1; k < count; k++) {
								if (mon[j][i].x == x5[k] && mon[j][i].y == y5[k]) {
									damage2 = set_damage(M_now, mon[j][i], 0);
									mon[j][i].hp = Math.max(0, mon[j][i].hp - damage2);
									paint.setColor(Color.BLACK);
									// Black then red one pixel left draws the number with a
									// shadow.
									canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 30, mon[j][i].y * 46 + 40, paint);
									paint.setColor(Color.RED);
									canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 29, mon[j][i].y * 46 + 40, paint);
									exp = exp + set_exp_sum(m1, mon[j][i]);
								}
							}
						}
					}
				}
			}
			repain2();
			MSF("all");
			wait(500);
			repain();
			init_gcard2();
			add_exp( m1, exp , true);
		}
		void Draw_bit2( Canvas c,Bitmap b,double x,double y){
			// Centres the bitmap on (x, y); odd sizes round down.
			c.drawBitmap(b, (int)(x-b.getWidth()/2), (int)(y-b.getHeight()/2), paint);
		}
		void init_gcard2(){
			// g_card is set to g_all itself, so the erase at the end clears g_all too; back3 and
			// back2 must be cut from g_all before that erase.
			back3= Bitmap.createBitmap( g_all, 0, 480, 480, 120);
			back3 = large( back3, (int) (2*max_x/rate), (int) ( 2 * heigh / rate));
			back2= Bitmap.createBitmap( g_all, view_x, view_y, 240, get_y);
			back2 = large( back2, (int) (240*rate * 2 / rate), (int) (get_y*rate * 2 / rate));
			g_card=g_all;
			canvas4 = new Canvas( g_card );
			g_card.eraseColor(0);
		}
		
		/*
		 * 先机
		 */
		
		void skill_29(Monster m1,Monster m2){
			paint_card(m1,m2);
			prepare2(true);
			S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill29);
			S_pic[0]=large(S_pic[0],120,120);
			canvas4.drawBitmap(S_pic[0], 300, 160, paint);
			repain3();
			wait(500);
			int damage;
			damage=set_damage(m1,m2,0)*2;
			m2.hp=Math.max(0,m2.hp-damage);
			set_card2(m1,m2);
			paint_card2();
			draw_damage(true,damage);
			repain3();
			wait(500);
			paint_card2();
			repain3();
			wait(500);
			MSF("all");
		}
		/*推波助澜
		 * 
		 */
		void skill_30(Monster m1,Monster m2,int lv){
			paint_card(m1,m2);
			prepare2(true);
			int i,j,damage,x1= 140;
			// The dot rings first grow around the target side at x=360, then shrink at the caster
			// side at x=140.
			for(i=0;i<5;i++){
				paint_card2();
				for(j=0;j<7;j++){   
					double  x = 360 + i*20*Math.cos(j*6.28/7);
					double  y = 220 - i*20*Math.sin(j*6.28/7);
					int r=15;
					paint.setARGB(255, 255, 220, 220);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 255, 180, 180);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}
			for(i=4;i>-1;i--){
				paint_card2();
				for(j=0;j<7;j++){ 
					double  x = x1 + i*20*Math.cos(j*6.28/7);
					double  y = 220 - i*20*Math.sin(j*6.28/7);
					int r=15;
					paint.setARGB(255, 255, 220, 220);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 255, 180, 180);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}

			// Base damage comes from M_now's level, e.g. real_lv 10 and lv 1 give 10*3+1+3=34. The
			// same amount heals m1, capped at hp_max.
			damage=set_damage2(M_now.real_lv*(lv+2)+lv+3,M_now,M_tar);
			M_tar.hp=Math.max(M_tar.hp-damage,0);

			m1.hp=Math.min(m1.hp+damage,m1.hp_max);
			set_card2(m1,m2);
			paint_card2();
			paint.setColor(Color.RED);
			paint.setTextSize(35);
			canvas4.drawText("+"+damage, 140,260,paint);
			draw_damage(true,damage);
			repain3();
			wait(500);
			paint_card2();
			repain3();
			wait(500);
			MSF("all");
		}
		/*寸心
		 * 
		 */
		void skill_31(Monster m1){
			set_card1(m1);
			prepare1();
			paint_card1();
			int i,j;
			for(i=0;i<8;i++){
				for(j=0;j<5;j++){
					double r,angel;
					angel=j*6.28/8;
					// r runs from 30 to 60, and each line spans r to 3r from the centre.
					r=30*(1+DIS(Math.cos(angel)));
					paint.setARGB(255, i*10+80, i*10+80, 0);
					double x1=250.00+Math.cos(angel)*(r);
					double y1=300-i*20+Math.sin(angel)*(r);
					double x2=250.00+3*r*Math.cos(angel);
					double y2=300-i*20+3*r*Math.sin(angel);
					draw_line(x1,y1,x2,y2,3);
				}
				repain3();
				wait(30);
			}
			M_tar.add_buff(31,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");;
		}
		//通天剑道
		void skill_40(Monster m1){
			set_card1(m1);
			prepare1();
			paint_card1();
			int i,j;
			for(i=0;i<30;i++){

				for(j=0;j<3;j++){
					double r,angel;
					angel=(j*10+i)%30*6.28/30;
					r=30*(1+DIS(Math.cos(angel)));
					paint.setARGB(255, i*6+0, 0, i*7+0);
					double x1=250.00+Math.cos(angel)*(r);
					double y1=300-i*3+Math.sin(angel)*(r);
					double x2=250.00+2*r*Math.cos(angel);
					double y2=300-i*3+2*r*Math.sin(angel);
					// lines on the lower half are clipped at the card's edges or skipped
					if(angel>3.14){
						if(x2<=310 && x2>=190) continue;
						else {
							if (x1 > 250) {
								double x3, y3;
								x3 = Math.max(310, x1);
								double rate = (x2 - x1) / (x3 - x1);
								y3 = y1 + (y2 - y1) / rate;
								x1 = x3;
								y1 = y3;
							} else if (x1 < 250) {
								double x3, y3;
								x3 = Math.min(190, x1);
								double rate = (x2 - x1) / (x3 - x1);
								y3 = y1 + (y2 - y1) / rate;
								x1 = x3;
								y1 = y3;
							} else continue;
						}
					}
					draw_line(x1,y1,x2,y2,3);
				}
				// Repaints only every third step, so 10 frames.
				if(i%3==0) {
					repain3();
					wait(30);
				}
			}
			M_tar.add_buff(40,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");;
		}

		/*风击
		 *
		 */
		void skill_32(Monster m1,Monster m2,int lv){
				paint_card(m1,m2);
				prepare2(true);
				int i,x1=140,y1;
				int r;
				int cure;
				S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill32_1);
				S_pic[0]=large(S_pic[0],40,120);
				S_pic[1]=BitmapFactory.decodeResource(getResources(),R.drawable.skill32_2);
				S_pic[1]=large(S_pic[1],40,120);
				for(i=0;i<3;i++){
				paint_card2();
				canvas4.drawBitmap(S_pic[i%2], x1-20, 120-i*60, paint);
				repain3();
				wait(40);
			}
			paint_card2();
			repain3();
			wait(400);
				x1=360;
				for (i = 0; i < 2; i++) {
					S_pic[i] = rotate(S_pic[i], 180);
				}
				for (i = 4; i > -1; i--) {
					paint_card2();
					canvas4.drawBitmap(S_pic[i % 2], x1 - 15, 120 - i * 30, paint);
					repain3();
					wait(40);
				}
				paint_card2();
				for (i = 0; i < 4; i++) {
					x1 = 360;
					y1 = 220;
					r = i * 18 + 10;
					paint.setARGB(100,255, 255, i * 50);
					RectF rf = new RectF(x1 -r, y1 - r, x1 + r, y1 + r);
					canvas4.drawOval(rf, paint);
					repain3();
					wait(30);
				}
				// Heal amount, e.g. real_lv 10 and lv 1 give 34. Star 7 makes it 40, since the
				// cast drops 40.8 down.
				cure = M_now.real_lv * (lv + 2) + 3 + lv;

				if (m1.star == 7) cure =(int) (cure * 1.2);
				M_tar.hp = Math.min(M_tar.hp + cure, M_tar.hp_max);
				set_card2(m1, m2);
				paint_card2();
				paint.setColor(Color.RED);
				paint.setTextSize(35);
				canvas4.drawText("+" + cure, 360, 260, paint);
				repain3();
				wait(500);
				set_card2(m1, m2);
				paint_card2();
				repain3();
				wait(500);
				MSF("all");

		}
		/*八荒
		 * 
		 */
		void skill_33(Monster m1){
			set_card1(m1);
			prepare1();
			int i,j;
			int x1=250,y1=220,r=15;
			double x,y;
			for(i=4;i>0;i--){
				paint_card1();
				for(j=0;j<8;j++){ 
					x = x1 + (i*40+15)*Math.cos(j*6.28/8);
					y = y1 - (i*40+15)*Math.sin(j*6.28/8);
					r=15;
					paint.setARGB(255, 139, 69, 19);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 205, 102, 29);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}
			M_tar.add_buff(33,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");
		}
		/*怒击
		 * 
		 */
		void skill_34(Monster m1,Monster m2,int x,int y){
			init_gcard();
			paint_card(m1,m2);
			prepare2(true);
			int i;
			for(i=0;i<4;i++){
				// Each step draws m2's card with the first size argument smaller by 40, from 125
				// down to 5, while sliding right.
				card2 = draw_card(m2, 125-i*40, 200);
				g_card.eraseColor(0);
				canvas4.drawBitmap(card1,80,160,paint);
				canvas4.drawBitmap(card2, 300+i*20, 160, paint);
				repain3();
				wait(30);

			}
			for(i=0;i<4;i++){
				g_card.eraseColor(0);
				canvas4.drawBitmap(card1,80,160,paint);
				canvas4.drawBitmap(card2, 360, 160-i*40, paint);
				repain3();
				wait(30);
			}
			g_card.eraseColor(0);
			repain3();
			move(m2,x,y);
			// Visibility is recomputed after m2 is moved.
			set_see();
			MSF("all");
		}
		/*冰枪
		 * 
		 */
		void skill_35(Monster m1,Monster m2){
			double x1=290,y1=360;
			double x2=430,y2=340;
			// Integer division truncates toward zero. Level 10 against 4 gives 4 turns, 1 against
			// 10 gives -1, and 20 against 1 gives 8; the clamp below keeps 1 to 5.
			int time=(m1.real_lv-m2.real_lv)/3+2;
			paint_card(m1,m2);
			prepare2(true);
			int i;
			for(i=0;i<20;i++){
				paint.setColor(Color.BLACK);
				y1=360-i*10;
				y2=340-i*10;
				// A wide black line under a narrower white one gives an outlined beam; repainting
				// only on odd steps shows 10 frames.
				draw_line(x1,y1,x2,y2,5);
				paint.setColor(Color.WHITE);
				draw_line(x1,y1,x2,y2,3);
				if(i%2==1){
				repain3();
				wait(30);}
			}
			wait(500);
			paint_card2();
			repain3();
			MSF("all");
			time=Math.min(5,time);
			time=Math.max(1,time);
			M_tar.add_buff(35,time);
			wait(500);
		}
		double DIS(double x) {
			if(x>=0) return x;
			return -x;
		}




		void draw_rect(int x,int y,int r1,int r2){
			// Style goes back to FILL since every other shape assumes it; stroke width stays at
			// r2.
			paint.setStyle( Paint.Style.STROKE);
			paint.setStrokeWidth(r2);
			RectF rf = new RectF(x-r1,y-r1,x+r1,y+r1);
			canvas4.drawOval(rf, paint);
			paint.setStyle( Paint.Style.FILL);
		}
			/*
			 * 瞬步
			 */
			
			void skill_2(Monster m1){
				S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill2_1);
				S_pic[0]=large(S_pic[0],220,60); 
				S_pic[1]=BitmapFactory.decodeResource(getResources(),R.drawable.skill2_2);
				S_pic[1]=large(S_pic[1],220,60); 
				set_card1(m1);
				prepare1();
				paint_card1();
				for(int i=0;i<5;i++){
				g_card.eraseColor(0);

				// Crop height shrinks while the top moves down, so the bottom edge stays at 360;
				// the last frame keeps 40 pixels.
				tmp=Bitmap.createBitmap(card1, 0, 0,125,200-i*40);
				canvas4.drawBitmap(tmp,190,160+i*40,paint);
				canvas4.drawBitmap(S_pic[i%2],140,320,paint);
				repain3();
				wait(30);
				}
				g_card.eraseColor(0);
				
				repain3();
				wait(30);
				paint_word(2,false);
			    repain3();
				M_tar.add_buff(2,5);
				wait(500);
			    MSF("all");
			}
			/*破釜沉舟
			 * 
			 */
			void skill_48(Monster m1){
				set_card1(m1);
				prepare1();
				paint_card1();
				for(int i=0;i<6;i++){
					g_card.eraseColor(0);
					// Alpha falls from 255 to 55; the shared paint is reset to full alpha
					// afterwards.
					paint.setARGB(255-i*40, 0, 0, 0);
					tmp=Bitmap.createBitmap(card1, 0, 0,125,200);
					canvas4.drawBitmap(tmp,190,160,paint);
					repain3();
					wait(30);
				}
				g_card.eraseColor(0);
				paint.setARGB(255, 0, 0, 0);
				repain3();
				wait(30);
				paint_word(2,false);
					repain3();
					M_tar.add_buff(2,3);
					wait(500);
					MSF("all");
			}
			/*
			 * 川流
			 */
			
			void skill_21(Monster m1){
				init_gcard();
				set_card1(m1);
				for(int i=1;i<11;i++){
					g_card.eraseColor(0);
					// Reveals the card from the bottom up, 20 pixels per frame, to its full 200.
					tmp=Bitmap.createBitmap(card1, 0, 0, 125, i*20);
					canvas4.drawBitmap(tmp,190,360-i*20,paint);
					repain3();
					wait(30);
				}
				paint_card1();
				m1.hp=m1.hp_max;
				paint.setColor(Color.RED);
				paint.setTextSize(35);
				// Shows the new full hp, not the amount healed.
				canvas4.drawText("+"+m1.hp, 280,260,paint);
				repain3();
				wait(500);
				set_card1(m1);
				repain3();
				wait(500);
				MSF("all");
				free_gcard();
			}

	/*
	 * 气爆
	 */

	void skill_23(Monster m1,int lv){
		int i,damage,damage2,lv1=lv+3,x,y,j,D,exp=0,k;
		// Base damage, e.g. real_lv 10 and lv 1 give 10*4+4+1=45 before set_damage2.
		damage=m1.real_lv*lv1+lv1+1;
		x=m1.x*46+43;
		y=m1.y*46+43;
		int[] x1=new int[3];
		int[] y1=new int[3];
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(0);
		free_gcard();
		S_pic[0] = BitmapFactory.decodeResource(getResources(), R.drawable.skill23_1);
		S_pic[1] = BitmapFactory.decodeResource(getResources(), R.drawable.skill23_2);
		S_pic[0]=large(S_pic[0],60,60);
		S_pic[1]=large(S_pic[1],60,60);
		// Even frames redraw the board and pick 3 new points up to 59 pixels from the centre; odd
		// frames draw the other picture over the same points.
		for(i=0;i<9;i++){
			int t;
			t=i%2;
			if(t==0){
				onMyDraw();

				for(k=0;k<3;k++){
					int r=(int)(Math.random()*60);
					double angle=Math.random()*6.28;
					x1[k]=(int)(r*Math.cos(angle)+x);
					y1[k]=(int)(r*Math.sin(angle)+y);
					canvas2.drawBitmap(S_pic[i%2],x1[k]-30,y1[k]-30,paint);
				}
			}
			else{
				for(k=0;k<3;k++){
					canvas2.drawBitmap(S_pic[i%2],x1[k]-30,y1[k]-30,paint);
				}
			}
			repain2();
			wait(50);
		}
		for(j=0;j<2;j++){
			int t;
			if(j==0)t=team1;
			else t=team2;
			for(i=0;i<t;i++){
				if(mon[j][i].hp!=0){
					if(!(mon[j][i].owner==m1.owner)) {
						Monster m = mon[j][i];
						// Hits every living enemy within Manhattan distance 2 of the caster, e.g.
						// two cells straight or one diagonal.
						D = DIS(m1.x, m.x) + DIS(m1.y, m.y);
						if (D <= 2) {
							damage2=set_damage2(damage,M_now,m);
							mon[j][i].hp = Math.max(0, mon[j][i].hp - damage2);
							paint.setColor(Color.BLACK);
							canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 30, mon[j][i].y * 46 + 40, paint);
							paint.setColor(Color.RED);
							canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 29, mon[j][i].y * 46 + 40, paint);
							exp = exp + set_exp_sum(m1, m);
						}
					}
				}
			}
		}
		// The caster always dies, and M_now is cleared at the end.
		m1.hp=0;
		repain2();
		wait(500);
		set_see();
		g_card.eraseColor(0);
		init_gcard2();

		MSF("all");
		add_exp(m1,exp,true);
		M_now=null;
	}



		void eraser(){

		}

	}
