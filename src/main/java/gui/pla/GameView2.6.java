package gui.pla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap g_card;
	Paint paint=new Paint();
	int[] a,b;

	Bitmap tmp,card1,card2;
	Canvas canvas4;

	Monster[][] mon;
	Bitmap[] S_pic=new Bitmap[5];
	int team1=5,team2=5;
	
	Monster M_now=null,M_tar;
	Canvas canvas2;

	/**
	 * Active use plays the skill animation. Passive use mostly adds the buff directly, then sets
	 * S, F and M and applies buffs at once.
	 */
	void skill_self(Monster m,Skill S_now,boolean active)
	{
		M_now=m;
		M_tar=m;
		
		init_gcard();
		
		if (active){
			if (S_now.Num==2){
				skill_2(M_now);
			}else
			if (S_now.Num==5){
				skill_5(M_now);
			}else
			if (S_now.Num==9){
				skill_9(M_now);
			}else
			if (S_now.Num==10){
				skill_10(M_now,1);
			}else
			if (S_now.Num==13){
				skill_9(M_now);
			}else
			if (S_now.Num==15){
				skill_10(M_now,2);
			}else
			if (S_now.Num==17){
				skill_2(M_now);
			}else
			if (S_now.Num==20){
				skill_5(M_now);
			}else
			if (S_now.Num==23){
				skill_23(M_now,0);
			}else
			if (S_now.Num==25 || S_now.Num==49){
				skill_25(M_now);
			}else
			if (S_now.Num==31 || S_now.Num==70){
				skill_31(M_now);
			}else
			if (S_now.Num==33){
				skill_33(M_now);
			}else
			if (S_now.Num==37)
			{
				skill_37(M_now);
			}else
			if (S_now.Num==40 || S_now.Num==60)
			{
				skill_40(M_now);
			}else
			if (S_now.Num==41){
				skill_41(M_now);		
			}else
			if (S_now.Num==43){
				skill_43(M_now,0);
			}else
			if (S_now.Num==44){
				skill_44(M_now);
			}else
			if (S_now.Num==47){
				skill_23(M_now,1);
			}else
			if (S_now.Num==48){
				skill_48(M_now);
			}else
			if (S_now.Num==55){
				skill_43(M_now,1);
			}else
			if (S_now.Num==56){
				skill_56(M_now);
			}else
			if (S_now.Num==57){
				skill_57(M_now);
			}else
			if (S_now.Num==64){
				skill_33(M_now);
			}
			
		}else
		{
			if (S_now.Num==2){
				M_now.add_buff(2,5);
			}else
			if (S_now.Num==5){
				M_now.add_buff(5,5);
			}else
			if (S_now.Num==9){
				M_now.add_buff(9,2);
			}else
			if (S_now.Num==10){
				skill_10(M_now,1);
			}else
			if (S_now.Num==13){
				M_now.add_buff(9,2);
			}else
			if (S_now.Num==15){
				skill_10(M_now,2);
			}else
			if (S_now.Num==17){
				M_now.add_buff(2,5);
			}else
			if (S_now.Num==20){
				M_now.add_buff(5,5);
			}else
			if (S_now.Num==23){
				skill_23(M_now,0);
			}else
			if (S_now.Num==25 || S_now.Num==49){
				M_now.add_buff(25,5);

			}else
			if (S_now.Num==31 || S_now.Num==70){
				M_now.add_buff(31,3);
			}else
			if (S_now.Num==33){
				M_now.add_buff(33,5);
			}else
			if (S_now.Num==37)
			{
				M_now.add_buff(37,5);
			}else
			if (S_now.Num==40 || S_now.Num==60)
			{
				M_now.add_buff(40,3);
			}else
			if (S_now.Num==41){
				skill_41(M_now);		
			}else
			if (S_now.Num==43){
				skill_43(M_now,0);
			}else
			if (S_now.Num==44){
				skill_44(M_now);
			}else
			if (S_now.Num==47){
				skill_23(M_now,1);
			}else
			if (S_now.Num==48){
				M_now.add_buff(48,5);
			}else
			if (S_now.Num==55){
				skill_43(M_now,1);
			}else
			if (S_now.Num==56){
				skill_56(M_now);
			}else
			if (S_now.Num==57){
				skill_57(M_now);
			}else
			if (S_now.Num==64){
				M_now.add_buff(33,5);
			}
			
			// These flags are set only on the passive path.
			M_now.S=true;
			M_now.F=true;
			M_now.M=true;
			M_now.use_buff();
		}

		// Exp is only granted when the skill's tar is "S".
		if (S_now.tar.equals("S"))
		{
			add_exp(m, 12, active);
		}
		free_gcard();
	}
		
	void set_view(Monster m)
	{
	}
	void skill_special(Monster m1,Monster m2,Skill S)
	{
		init_gcard();
		M_now=m1;
		M_tar=m2;
		if (S.Num==42){
			skill_42(m1,m2,0);
		}else
		if (S.Num==62){
			skill_42(m1,m2,255);
		}else
		if (S.Num==76)
		{
			skill_76(m1,m2);
		}
		
		// Both the special and targeted skills finish with fight exp between caster and target.
		set_exp_fight(M_now, M_tar);
		free_gcard();
	}
	void skill_tar(Monster m,Monster tar,Skill S)
	{
		M_now=m;
		M_tar=tar;
		init_gcard();
		if (S.Num==3){
			skill_3(M_now,M_tar);
		}else
		if (S.Num==8){
			skill_8(M_now,M_tar,1);
		}else
		if (S.Num==6)
		{
			skill_6(M_now,M_tar,1);
		}else
		if (S.Num==12){
			skill_3(M_now,M_tar);
		}else
		if (S.Num==14){
			skill_8(M_now,M_tar,2);
		}else
		if (S.Num==18)
		{
			skill_6(M_now,M_tar,2);
		}else
		if (S.Num==22)
		{
			skill_22(M_now,M_tar,1);
		}else
		if (S.Num==24)
		{
			skill_24(M_now,M_tar,1);
		}else
		if (S.Num==27 || S.Num==68)
		{
			skill_27(M_now,M_tar);
		}else
		if (S.Num==29 || S.Num==67)
		{
			skill_29(M_now,M_tar);
			
		}else
		if (S.Num==30)
		{
			skill_30(M_now,M_tar,1);
		}else
		if (S.Num==35 || S.Num==69)
		{
			skill_35(M_now,M_tar);
		}else
		if (S.Num==38 || S.Num==58)
		{
			skill_38(M_now,M_tar);
		}else
		if (S.Num==46){
			skill_46(M_now,M_tar,1);
		}else
		if (S.Num==66)
		{
			skill_30(M_now,M_tar,2);
		}else
		if (S.Num==73){
			skill_73(M_now,M_tar,1);
		}else
		if (S.Num==74){
			skill_73(M_now,M_tar,2);
		}else
		if (S.Num==75){
			skill_75(M_now,M_tar);
		}
		
		set_exp_fight(M_now, M_tar);
		free_gcard();
	}

	void skill_cure(Monster m,Monster tar,Skill S,boolean active)
	{
		M_now=m;
		M_tar=tar;
		init_gcard();
		// Star 7 casters heal 20% more. With real_lv 10, (10+2)*1.2 = 14.4 becomes a buff of 14.
		double cure=1.0;

		
		if (m.star==7)
			cure*=1.2;

		
		if (active){
			if (S.Num==1)
			{
				skill_1(M_now,M_tar,0);
			}else
			if (S.Num==32){
				skill_32(M_now,M_tar,0);
			}else
			if (S.Num==39){
				skill_39(M_now,M_tar,0);
			}else
			if (S.Num==11){
				skill_11(M_now,M_tar,1);
			}else
			if (S.Num==19){
				skill_11(M_now,M_tar,2);
			}else
			if (S.Num==50){
				skill_50(M_now,M_tar);
			}else
			if (S.Num==52)
			{
				skill_1(M_now,M_tar,1);
			}else
			if (S.Num==59){
				skill_39(M_now,M_tar,1);
			}else 
			if (S.Num==61){
				skill_61(M_now,M_tar,1);

			}else
			if (S.Num==63){
				skill_32(M_now,M_tar,1);
			}
			
		}else
		{
			if (S.Num==1)
			{
				skill_1(M_now,M_tar,0);
			}else
			if (S.Num==32){
				skill_32(M_now,M_tar,0);
			}else
			if (S.Num==63){
				skill_32(M_now,M_tar,1);
			}else
			if (S.Num==52)
			{
				skill_1(M_now,M_tar,1);
				
			}else
			if (S.Num==39){
				M_tar.add_buff(39,5,(int)((M_now.real_lv+2)*cure));
			}else
			if (S.Num==11){
				M_tar.add_buff(11,5,(int)((M_now.real_lv+2)*cure));
			}else
			if (S.Num==19){
				// Skill 19 adds 10 levels over skill 11, e.g. (10+12)*1.2 = 26.
				M_tar.add_buff(11,5,(int)((M_now.real_lv+2+10)*cure));
			}else
			if (S.Num==50){
				M_tar.add_buff(50,5,(int)((M_now.real_lv*2+3)*cure));
			}else
			if (S.Num==59){
				M_tar.add_buff(39,5,(int)((M_now.real_lv+2+10)*cure));
			}else 
			if (S.Num==61){
				M_tar.add_buff(61,5,(int)((M_now.real_lv+2)*cure));
			}
			
			M_tar.use_buff();
			
			M_now.S=true;
			M_now.F=true;
			M_now.M=true;
			
			
	}
	
		add_exp(m, 12, active);
		free_gcard();
	}
		
	void prepare1()
	{
		int T=1;
	// T starts at 1, so the body runs exactly once.
	while (T-->0){
		g_card.eraseColor(Color.TRANSPARENT);
		repain3();
		wait(100);
		canvas4.drawBitmap(card1, 190, 160, paint);
		repain3();
		wait(100);
	}	
	}
	
	void prepare2(boolean left)
	{
		int T=1;
		while (T-->0){
			g_card.eraseColor(Color.TRANSPARENT);
			
			// left draws card2 on the right first, then card1 on the left; otherwise the order is
			// reversed.
			if (left){
				canvas4.drawBitmap(card2, 300, 160, paint);
			}else
			{
				canvas4.drawBitmap(card1, 80, 160, paint);
			}
			repain3();
			wait(300);
			if (left){
				
				canvas4.drawBitmap(card1, 80,160, paint);
			}else
			{
				canvas4.drawBitmap(card2, 300, 160, paint);
			}
			repain3();
			wait(300);
			
		}
		
	}
	
	void skill_1(Monster m1,Monster m2,int lv)
	{
		int i,j,cure,x[]=new int[4],y[]=new int[4];
		
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1),40,40);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1),60,60);

		
		paint_card(m1,m2);
		prepare2(true);			

		for (i=0;i<5;i++){
			paint_card2();
		for (j=0;j<4;j++)
		{
			// Sparks land in x 300..419 and y 160..279; the -20 and -30 offsets centre the 40 and
			// 60 px bitmaps.
			x[j]=(int)(Math.random()*120)+300;
			y[j]=(int)(Math.random()*120)+160;
			canvas4.drawBitmap(S_pic[0], x[j]-20, y[j]-20, paint);
		}
		repain3();
		wait(30);
		for (j=0;j<4;j++){
			canvas4.drawBitmap(S_pic[1], x[j]-30, y[j]-30, paint);
		}
		repain3();
		wait(30);
		}
		// For example real_lv 10 and lv 0 give 34; at star 7, 34*1.2 = 40.8, stored as 40 by the
		// compound assignment.
		cure=M_now.real_lv*(lv+3)+4+lv;
		if (m1.star==7)
			cure*=1.2;
		// Healing never raises hp above hp_max.
		M_tar.hp=Math.min(M_tar.hp+cure, M_tar.hp_max);
		
		set_card2(m1,m2);
		paint_card2();
		
		paint.setColor(Color.RED);
		paint.setTextSize(35);
		canvas4.drawText("+"+cure, 360, 260, paint);
		
		repain3();
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		
		MSF("all");
	}
	
	void skill_26(Monster m1,Monster m2)
	{
		double i;
		int x,y;
		RectF rf1;
		
		init_gcard();
		paint_card(m1,m2);
		prepare2(true);			
		
		
		for (i=0;i<30;i+=1){
			paint.setARGB(255,0,0,0);
			// Radius grows by 4 px per step, to 116; i/15 turns makes two full turns over 30
			// steps. The white arm is offset half a turn.
			x=(int)(360+4*i*Math.cos((i/15)*6.28));
			y=(int)(220-4*i*Math.sin((i/15)*6.28));
			rf1=new RectF(x-10,y-10,x+10,y+10);
			canvas4.drawOval(rf1, paint);
			
			paint.setARGB(255,255,255,255);
			x=(int)(360+4*i*Math.cos((0.5+i/15)*6.28));
			y=(int)(220-4*i*Math.sin((0.5+i/15)*6.28));
			rf1=new RectF(x-10,y-10,x+10,y+10);
			canvas4.drawOval(rf1, paint);

			// Only every other step is shown, giving 15 visible frames.
			if ((i%2)==1){
				repain3();
				wait(30);
			}
		}
		M_tar.add_buff(26,8);
		M_tar.use_buff();
		
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		
		MSF("all");

	}
	
	void skill_72(Monster m1,Monster m2)
	{
		double i,x1,y1;
		int x2=360,y2=220;
		init_gcard();
		paint_card(m1,m2);
		prepare2(true);			
		
		for (i=0;i<15;i+=1){
			paint_card2();
		
			
			paint.setARGB(255, 70, 180, 255);
			// The outer line makes three turns in 15 steps; the inner one moves i/60 of a turn,
			// under a quarter turn in all.
			x1=(int)(360+120*Math.cos((-i/5)*6.28));
			y1=(int)(220-120*Math.sin((-i/5)*6.28));
			draw_line(x2,y2,x1,y1,2);
			
			paint.setARGB(255, 70, 180, 255);
			x1=(int)(360+80*Math.cos((-i/60)*6.28));
			y1=(int)(220-80*Math.sin((-i/60)*6.28));
			draw_line(x2,y2,x1,y1,3);
			
			repain3();
			wait(30);
		}
		// Same owner gets buff 71, any other owner gets buff 72.
		if (m1.owner==m2.owner){
			M_tar.add_buff(71,2);
			M_tar.use_buff();
		}
		else{
			M_tar.add_buff(72,2);
			M_tar.use_buff();
		}
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		
		MSF("all");

	}

	void skill_27(Monster m1,Monster m2)
	{
		int damage;
		double i;
		double x1,y1,x2=400,y2=220;
		paint_card(m1,m2);
		prepare2(true);			
		
		paint.setStrokeWidth(3);
		paint.setColor(Color.RED);
		
		for (i=0;i<2;i++)
		{
			// Lines fan left from (400,220) at 180° ±15° (length 80) and ±30° (length 130).
			x1=x2+(80+i*50)*Math.cos((0.5+(1+i)/24)*6.28);
			y1=y2+(80+i*50)*Math.sin((0.5+(1+i)/24)*6.28);
			draw_line(x1,y1,x2,y2,2);
			x1=x2+(80+i*50)*Math.cos((0.5+(-1-i)/24)*6.28);
			y1=y2+(80+i*50)*Math.sin((0.5+(-1-i)/24)*6.28);
			draw_line(x1,y1,x2,y2,2);
		}
		
		
		
		repain3();
		wait(500);
		damage=set_damage(M_now,M_tar,0);
		// The cast truncates, e.g. 20 becomes 26; hp below is floored at 0.
		damage=(int)(damage*1.3);
		M_tar.hp=Math.max(M_tar.hp-damage, 0);
		
		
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
	
	void skill_75(Monster m1,Monster m2)
	{
		int i,damage;
		double x2=600,y2=0;
		
		paint_card(m1,m2);
		prepare2(true);			
		
			S_pic[0]=BitmapFactory.decodeResource(getResources(), R.drawable.skill75);
			S_pic[0]=large(S_pic[0],240,240);
			S_pic[1]=BitmapFactory.decodeResource(getResources(), R.drawable.skill23_2);
			S_pic[1]=large(S_pic[1],60,60);
			
			for (i=0;i<5;i+=1){
				paint_card2();
				// The sprite moves 60 px left and down per frame from (600,0); on the last frame
				// only its top 240x120 half is drawn.
				if (i==4){
					Draw_bit(S_pic[1],x2-30,y2-30);
					tmp=Bitmap.createBitmap(S_pic[0], 0, 0, 240, 120);
					Draw_bit(tmp,x2-120,y2-120);
				}else{
					Draw_bit(S_pic[0],x2-120,y2-120);
				}
				
				x2-=60;
				y2+=60;
				repain3();
				wait(25);
			}
			
			repain3();
			wait(500);
			damage=set_damage(M_now,M_tar,75);
	        M_tar.hp=Math.max(M_tar.hp-damage, 0);
	        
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

	void Draw_bit(Bitmap b,double x,double y)
	{
		canvas2.drawBitmap(b,(int)x, (int)y, paint);
	}


	void skill_28(Monster m1,int x,int y,int lv)
	{
		int i,j,cnt,t,x2,y2,x3,y3,damage,exp,start;
		// offsets of the eight cells around the target cell
		int[] dirX=new int[8],dirY=new int[8];
		// Index k is one of the eight neighbours, clockwise from up: 0 (0,-1), 1 (1,-1), 2 (1,0),
		// 3 (1,1), 4 (0,1), 5 (-1,1), 6 (-1,0), 7 (-1,-1); unset entries stay 0.
		dirX[1]=1;dirX[2]=1;dirX[3]=1;dirX[5]=-1;dirX[6]=-1;dirX[7]=-1;
		dirY[0]=-1;dirY[1]=-1;dirY[3]=1;dirY[4]=1;dirY[5]=1;dirY[7]=-1;
		
		// For example real_lv 10 and lv 1 give 10*3+3+1 = 34 before set_damage2.
		damage=m1.real_lv*(lv+2)+3+lv;
		exp=0;
		
		x2=m1.x-x;y2=m1.y-y;	
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,40);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_4),40,60);
		S_pic[2]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,80);
		S_pic[3]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_4),40,100);
		S_pic[4]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,120);
		
		// Five consecutive indices from start form the half ring on the far side of the target
		// from the caster. A caster below the target gives 6,7,0,1,2, the upper half; any nonzero
		// x difference, diagonals included, picks the left or right half instead.
		if (x2==0){
			if (y2>0)
				start=6;
			else 
				start=2;
		}else
		{
			if (x2<0)
				start=0;
			else start=4;
		}
		
		init_gcard();
		set_card1(m1);
		prepare1();
		g_card.eraseColor(Color.TRANSPARENT);
		
		free_gcard();
		repain();
		
		for (i=0;i<5;i+=1){
			for (j=start;j<start+5;j++)
			{
				x2=x+dirX[j%8];
				y2=y+dirY[j%8];
				// A cell is 46 px; adding 43 places the cell origin on the view, e.g. cell 2 gives
				// 135.
				x3=x2*46+43;
				y3=y2*46+43;
				// Frame i uses a bitmap 40+20*i tall drawn 20*i higher, so its bottom edge stays
				// at y3+10 and the column grows upward.
				canvas4.drawBitmap(S_pic[i], x3-22, y3-30-i*20, paint);
			}
			
			x2=x;
			y2=y;
			
			x3=x2*46+43;
			y3=y2*46+43;
			canvas4.drawBitmap(S_pic[i], x3-22, y3-30-i*20, paint);
			
			repain2();
			
			wait(50);
		}
		

		for (j=0;j<2;j++)
		{
			if (j==0)
				t=team1;
			else 
				t=team2;
			for (i=0;i<t;i++)
			{	
				// Allies and already defeated units take no damage and give no exp.
				if (mon[j][i].owner==m1.owner || mon[j][i].hp==0)
					continue;
				
				for (cnt=start;cnt<start+5;cnt++)
				{
					x2=x+dirX[cnt%8];
					y2=y+dirY[cnt%8];
					
					if (mon[j][i].x==x2 && mon[j][i].y==y2)
					{
						int damage2;
						damage2=set_damage2(damage,M_now,mon[j][i]);
						mon[j][i].hp=Math.max(0, mon[j][i].hp-damage2);
						paint.setColor(Color.BLACK);
						// The black text one pixel right sits behind the red text as a shadow.
						canvas2.drawText("-"+damage2,mon[j][i].x*46+30,mon[j][i].y*46+40,paint);  
			        	paint.setColor(Color.RED);
						canvas2.drawText("-"+damage2,mon[j][i].x*46+29,mon[j][i].y*46+40,paint);
						
						exp+=set_exp_sum(m1,mon[j][i]);
						
						// A unit holds one cell, so after the first ring hit the other ring cells
						// cannot match it.
						break;
					}
				}
				
				
				x2=x;
				y2=y;
				if (mon[j][i].x==x2 && mon[j][i].y==y2)
				{
					int damage2;
					damage2=set_damage2(damage,M_now,mon[j][i]);
					mon[j][i].hp=Math.max(0, mon[j][i].hp-damage2);
					paint.setColor(Color.BLACK);
					canvas2.drawText("-"+damage2,mon[j][i].x*46+30,mon[j][i].y*46+40,paint);  
		        	paint.setColor(Color.RED);
					canvas2.drawText("-"+damage2,mon[j][i].x*46+29,mon[j][i].y*46+40,paint);
					
					exp+=set_exp_sum(m1,mon[j][i]);
				}
				
			}
		}
		
		repain2();
		MSF("all");

		wait(500);
		repain();
		init_gcard2();
		
		// Exp from every unit hit is summed and granted once; it stays 0 when nothing was hit.
		add_exp(m1,exp,true);
		
	}

}
