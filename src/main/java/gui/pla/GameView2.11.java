package gui.pla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView  implements SurfaceHolder.Callback{
	
	int w_m=9,h_m=9,set_x,set_y;//地圖大小
	int max_x,max_y,get_y;
	int view_x=0,view_y=0,span=45;//view_x,view_y<<標準 [0,0]
	int[] move_remain=new int[2];//玩家移動點數
	int act_now=0,now=1,team1=5,team2=5;//1移動2攻擊3技能6等待100選單
	Rect[] act=new Rect[4];
	Monster M_now=null;
	Bitmap[] S_unit;
	Bitmap[] but;
	Paint paint=new Paint();
	Canvas canvas2,canvas4;
	Bitmap tmp;
	Skill S_now;
	Skill_point[] S_P=new Skill_point[30];
	int[][] move,object;
	int[] a,b;//四個方向的位移
	int[][][] see;//視野 1未見2可見3障礙旁未見4障礙旁可見5障礙6可見障礙
	double AN;
	Monster[][] mon;
	boolean AI_Game;
	int player_num,time_count,leave_time,leave_limit,enemy_lv;
	boolean alert;
	MonsterMessenger s;
	Lis lis;
	Skill[] skill;
	Count_down CD;
	Player player;



	void check_enem(int owner){
		boolean b=M_now.check_buff(5)==1?true:false;
		for(int j=0;j<2;j++){
			int t=j==0?team1:team2;
			for(int i=0;i<t;i++)if(mon[j][i].owner!=owner&&mon[j][i].hp>0){
				if(mon[j][i].check_buff(2)!=1||mon[j][i].num==M_now.num){
					int x=mon[j][i].x,y=mon[j][i].y;
					// Enemies on unseen cells (1 or 3) exert no zone, and buff 5 on the mover
					// ignores all zones.
					if(see[owner][x][y]!=1&&see[owner][x][y]!=3&&!b){
						if(x>0)move[x-1][y]=5;
						if(x<8)move[x+1][y]=5;
						if(y>0)move[x][y-1]=5;
						if(y<8)move[x][y+1]=5;
					}
				}
			}
		}
		// Runs after the zone pass so units overwrite zone marks; own units on a zone cell become
		// 7 instead of 4.
		for(int j=0;j<2;j++){
			int t=j==0?team1:team2;
			for(int i=0;i<t;i++)if(mon[j][i].hp!=0){
				if(mon[j][i].owner!=owner){
					if(mon[j][i].hp>0&&mon[j][i].check_buff(2)!=1){
						int x=mon[j][i].x,y=mon[j][i].y;
						move[x][y]=3;
					}
				}
				else{
					int x=mon[j][i].x,y=mon[j][i].y;
					if(move[x][y]==5)move[x][y]=7;
					else move[x][y]=4;
				}
			}
		}
		// Obstacles go last so they override every other mark.
		for(int i=0;i<h_m;i++)for(int j=0;j<w_m;j++)if(object[j][i]!=0)move[j][i]=3;
	}

	boolean check_point(Monster m,int x,int y){
		// Trap 71 returns at once and leaves m.M unset; traps 7 and 16 move m onto the trap cell,
		// and every trap that fires is cleared.
		for(int i=0;i<team1+team2;i++)if(S_P[i].owner!=m.owner&&S_P[i].x==x&&S_P[i].y==y){//陷阱
			if(S_P[i].num==7){
				skill_7_1(m, S_P[i].damage);
				m.x=x;m.y=y;
			}
			else if(S_P[i].num==16){
				skill_16_1(m, S_P[i].damage);
				m.x=x;m.y=y;
			}
			else if(S_P[i].num==71){
				skill_71_1(m, S_P[i].damage,S_P[i]);
				S_P[i]=new Skill_point();
				return true;
			}
			S_P[i]=new Skill_point();
		}
		m.M=true;
		return false;
	}

	void check_victory(){
		boolean b=true;
		for(int i=0;i<team1;i++)if(mon[0][i].hp>0){b=false;break;}
		if(b){
			// Team 0 is checked first; the two checks are independent, so if both teams are down
			// both outcomes run.
			act_now=6;
			init_gcard();
			if(AI_Game)lose_game();
			else lose_game_online();
		}
		b=true;
		for(int i=0;i<team2;i++)if(mon[1][i].hp>0){b=false;break;}
		if(b){
			act_now=6;
			init_gcard();
			if(AI_Game)win_game();
			else win_game_online();
		}
	}

	void check_see(int x,int y,int owner,int s,int dir){
		if(x>=0&&x<=8&&y>=0&&y<=8&&s>=1){
			if(see[owner][x][y]==5)see[owner][x][y]=6;
			// Next to an obstacle the remaining range is cut to 2, so sight reaches at most one
			// cell past it. Obstacles (5) only turn to 6 and never spread.
			if(see[owner][x][y]==3||see[owner][x][y]==4){
				see[owner][x][y]=4;
				s=Math.min(2, s);
				// There is no visited check; recursion ends only because s drops each step. The
				// branch whose index equals dir is never taken.
				if(x>0&&dir!=0)check_see(x-1,y,owner,s-1,dir);
				if(x<8&&dir!=1)check_see(x+1,y,owner,s-1,dir);
				if(y>0&&dir!=2)check_see(x,y-1,owner,s-1,dir);
				if(y<8&&dir!=3)check_see(x,y+1,owner,s-1,dir);
			}
			if(see[owner][x][y]==1||see[owner][x][y]==2){
				see[owner][x][y]=2;
				if(x>0&&dir!=0)check_see(x-1,y,owner,s-1,dir);
				if(x<8&&dir!=1)check_see(x+1,y,owner,s-1,dir);
				if(y>0&&dir!=2)check_see(x,y-1,owner,s-1,dir);
				if(y<8&&dir!=3)check_see(x,y+1,owner,s-1,dir);
			}
		}
	}

	void set_see(){
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++)see[now][i][j]=1;
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)if(object[j][i]!=0){
			if(j>0)see[now][j-1][i]=3;
			if(j<8)see[now][j+1][i]=3;
			if(i>0)see[now][j][i-1]=3;
			if(i<8)see[now][j][i+1]=3;
		}
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)if(object[j][i]!=0)see[now][j][i]=5;
		for(int k=0;k<2;k++){
			int t=k==0?team1:team2;
			for(int i=0;i<t;i++){
				if((mon[k][i].owner==now||mon[k][i].check_buff(3)==1)&&mon[k][i].hp>0){
					for(int j=0;j<4;j++){
						int x=mon[k][i].x+a[j];
						int y=mon[k][i].y+b[j];
						int owner=mon[k][i].owner,see=mon[k][i].see;
						check_see(x,y,owner,see+mon[k][i].b_see,j);
					}
					see[now][mon[k][i].x][mon[k][i].y]=2;
				}
			}
		}
	}

	void paint_see(){
		paint.setStyle(Style.FILL);
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++){
			if(see[player_num][j][i]==1||see[player_num][j][i]==3){
				paint.setARGB(180, 80, 80, 80);
				canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			}
			else if(see[player_num][j][i]==5){
				paint.setARGB(80, 120, 120, 120);
				canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			}
		}
	}

	void set_move(Monster t){
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++)move[i][j]=1;
		check_enem(t.owner);
		check_move(t.x,t.y,t.move+2+t.b_move,true);
	}

	void paint_move(Monster t,Canvas canvas){
		Paint paint=new Paint();
		set_move(t);
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++){
			paint.setARGB(0, 80, 200, 80);
			if(move[j][i]==0)paint.setARGB(120, 80, 200, 80);
			else if(move[j][i]==1)paint.setARGB(0, 80, 200, 80);
			else if(move[j][i]==6)paint.setARGB(120, 220,220,120);
			paint.setStyle(Style.FILL);
			canvas.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			paint.setColor(Color.BLACK);
		}
	}

	void paint_action(int x,int y){
		Paint paint=new Paint();
		// Same centre as setRect (32+x*45+11 = x*45+43), so the drawn buttons line up with the hit
		// rectangles in act.
		x=x*45+43;
		y=y*45+43;
		if(act_now==0&&now==player_num)
		for(double i=0;i<3;i++){
			paint.setARGB(255, 255, 255, 255);
			// Buttons sit 40 px out, a third of a turn apart, rotating with AN; a full turn every
			// 50 units of AN. At AN=0, button 0 is straight above the centre (0.25 turn), since
			// screen y grows downward.
			int x1=x+(int)(40*Math.cos((AN/50+0.25+i/3)*Math.PI*2));
			int y1=y-(int)(40*Math.sin((AN/50+0.25+i/3)*Math.PI*2));
			if(i==0&&M_now.M)paint.setColor(Color.RED);
			if(i==1&&M_now.F)paint.setColor(Color.RED);
			if(i==2&&M_now.S)paint.setColor(Color.RED);
			RectF rf1 = new RectF(x1 - 15 , y1 - 15 , x1 + 15, y1 + 15);
			canvas2.drawOval(rf1,  paint);
			paint.setARGB(255, 255, 255, 255);
			RectF rf11 = new RectF(x1 - 10 , y1 - 10 , x1 + 10, y1 + 10);
			canvas2.drawOval(rf11,  paint);
			canvas2.drawBitmap(but[(int)(i+1)], x1-15,y1-15,null);
		}
	}

	void setRect(){
		int x=32+M_now.x*45+11;
		int y=32+M_now.y*45+11;
		for(double i=0;i<3;i++){
			// Must use the same AN as the last paint_action, or taps miss the buttons on screen.
			int x1=x+(int)(40*Math.cos((AN/50+0.25+i/3)*Math.PI*2));
			int y1=y-(int)(40*Math.sin((AN/50+0.25+i/3)*Math.PI*2));
			act[(int)i]=new Rect(x1 - 15 , y1 - 15 , x1 + 15, y1 + 15);
		}
	}

	void give_up(){
		new AlertDialog.Builder(s)
		.setMessage("放棄任務?")
		.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int which){
				if(alert){
					alert=false;
					if(AI_Game)lose_game();
					else{
						lis.put("leave");
						lose_game_online();
					}
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int whichButton){}})
		.show();
	}

	void Exit(){
		new AlertDialog.Builder(s)
		.setMessage("離開遊戲?")
		.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int which){
			s.exit();}})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int whichButton){}})
		.show();
	}

	boolean check_obj(int x,int y){
		// Out-of-board cells count as blocked.
		return x>=0&&y>=0&&x<w_m&&y<h_m&&object[x][y]==0;
	}

	void motion(int x,int y){//移動畫面
		leave_time=leave_limit;
		if(time_count==0&&act_now==0){
			lis.put("game/next");
			act_now=6;
			next_turn();
			time_count=10;
		}
		else{
			if(act_now!=6){
				view_x-=x;
				view_y-=y;
				// The view scrolls a 240-wide window over a 480-wide board, so view_x stays in
				// 0..240.
				if(view_x+240>480)view_x=240;
				if(view_y+get_y>480)view_y=480-get_y;
				if(view_x<0)view_x=0;
				if(view_y<0)view_y=0;
				repain2();
			}
		}
	}

	boolean check_act(int x,int y,int x1,int y1){
		leave_time=leave_limit;
		if(time_count==0&&(act_now==0||act_now==100)){
			lis.put("game/next");
			act_now=6;
			next_turn();
			time_count=10;
		}
		if(act_now==100){
			// Scales touch coordinates into menu space; items are 50 px tall starting at y=110.
			x1=set_x*x1/max_x;
			y1=set_y*y1/(max_y+max_x*3/20);
			for(int i=0;i<4;i++){
				if(x1>=150&&y1>=i*50+110&&x1<=330&&y1<i*50+160){
					paint_menu(i);
					if(i==0){
						act_now=0;
						free_gcard();
						repain();
					}
					else if(i==1&&now==player_num){
						if(AI_Game){
							act_now=6;
							free_gcard();
							// The AI's turn runs between two next_turn calls, so control returns
							// to the player.
							next_turn();
							AI_Fight2(mon[1][0].real_lv*2+1);
							AI_Skill();
							AI_Fight2(-mon[1][0].real_lv*3-2);
							AI_move();
							next_turn();
							check_victory();
						}
						else {
							lis.put("game/next");
							act_now=6;
							free_gcard();
							next_turn();
						}
					}
					else if(i==2)
						give_up();
					else if(i==3)
						Exit();
				}
			}
			return true;
		}
		else if(act_now==0&&M_now!=null&&(M_now.owner==now||M_now.check_buff(3)==1))
		for(int i=0;i<3;i++)if((i!=0||!M_now.M)&&(i!=1||!M_now.F)&&(i!=2||!M_now.S)&&act[i].contains(x,y)){
			act_now=i+1;
			onMyDraw();
			if(i==0)paint_move(M_now,canvas2);
			else if(i==1){
				if(M_now.check_buff(2)==1&&same_point())continue;
				paint_atk(M_now,canvas2);
			}
			else if(i==2){
				if(skill[M_now.M_num].tar.equals("B"))act_now=0;
				else{
					S_now=skill[M_now.M_num];
					if(move_remain[0]>=S_now.cost)paint_skill(M_now,S_now);
					else act_now=0;
				}
			}
			repain2();
			return true;
		}
		return false;
	}

	boolean same_point(){
		int t2=(now+1)%2;
		boolean b=false;
		int t;
		if(now==0)t=team1;
		else t=team2;
		for(int i=0;i<t;i++)if(M_now.x==mon[t2][i].x&&M_now.y==mon[t2][i].y){
			b=true;
			break;
		}
		return b;
	}

	void set_exp_fight(Monster m1,Monster m2){
		if(m1.owner==0||!AI_Game){
			// Example: target lv 5, attacker lv 3 gives 12, or 36 on a kill; the result is clamped
			// to 1..25 before tripling.
			int exp=(m2.real_lv-m1.real_lv)*2+8;
			exp=Math.max(Math.min(25,exp),1);
			if(m1.hp!=0)add_exp(m1,m2.hp==0?exp*3:exp,true);
		}
	}

	int set_exp_sum(Monster m1,Monster m2){
		int exp=0;
		if(m1.owner==0){
			exp=(m2.real_lv-m1.real_lv)*2+8;
			// Halved after the clamp with integer division, so a clamped 1 becomes 0. Example:
			// 12/2=6, times 6 on a kill gives 36.
			exp=Math.max(Math.min(25,exp),1)/2;
			if(m2.hp==0)exp=exp*6;
		}
		return exp;
	}

	void add_exp(Monster m,int exp,boolean b){
		if(m.owner!=1||!AI_Game){
			if(!b||m.owner!=player_num)
				m.get_exp(exp,enemy_lv);
			else{
				// Pass 0 shows the bar before the gain with the full amount; pass 1 applies it and
				// shows 0 left. Sleeps block the calling thread.
				for(int i=0;i<=1;i++){
					if(i==1)m.get_exp(exp,player.lv);
					String s3=s.add_space(m.real_lv+"", 3);
					String s4=s.add_space((exp-exp*i)+"", 3);
					paint.setARGB(255, 255, 255, 255);
					tmp = large(S_unit[2],300,100);
					canvas4.drawBitmap(tmp, 120, 300,paint);
					paint.setColor(Color.BLACK);
					paint.setTextSize(35);
					canvas4.drawText("Lv: "+s3,150,355,paint);
					canvas4.drawText("Exp:"+s4,275,355,paint);
					paint.setARGB(255, 200, 200, 200);
					canvas4.drawRect(150, 370, 400, 385, paint);
					int L=250*m.exp/m.need;
					paint.setARGB(255, 255, 255, 0);
					canvas4.drawRect(150, 370, 150+L, 385, paint);
					repain3();
					wait(50);
					if(i==0)wait(300);
				}
				wait(200);
			}
		}
	}

	void next_turn(){
		boolean b=false;
		paint.setTextSize(16);
		int t;
		if(now==0)t=team1;
		else t=team2;
		for(int i=0;i<t;i++){
			int x=mon[now][i].x;
			int y=mon[now][i].y;
			// Only monsters on cells that player_num can see are healed or hurt here.
			if(mon[now][i].hp>0&&mon[now][i].check_buff(25)!=-1&&see[player_num][x][y]!=1&&see[player_num][x][y]!=3){
				b=true;
				// Heals 40% of hp_max, capped at hp_max.
				int damage=mon[now][i].hp_max*4/10;
				paint.setColor(Color.BLACK);
				// Drawn twice, one pixel apart, for a shadow.
				canvas2.drawText("+"+damage,mon[now][i].x*46+30, mon[now][i].y*46+40, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("+"+damage, mon[now][i].x*46+29, mon[now][i].y*46+40, paint);
				mon[now][i].hp=Math.min(mon[now][i].hp_max, mon[now][i].hp+damage);
			}
		}
		if(b){
			repain2();
			wait(500);
		}
		for(int i=0;i<t;i++){
			int x=mon[now][i].x;
			int y=mon[now][i].y;
			if(mon[now][i].hp>0&&mon[now][i].check_buff(6)!=-1&&see[player_num][x][y]!=1&&see[player_num][x][y]!=3){
				b=true;
				int damage=mon[now][i].check_buff(6);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage,mon[now][i].x*46+30, mon[now][i].y*46+40, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("-"+damage, mon[now][i].x*46+29, mon[now][i].y*46+40, paint);
				// Damage over time is floored at 1 hp, so it never kills.
				mon[now][i].hp=Math.max(1, mon[now][i].hp-damage);
			}
		}
		if(b){
			repain2();
			wait(500);
		}
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			// The side ending its turn runs end_turn, the other start_turn, before now switches.
			if(j==now)for(int i=0;i<t;i++)mon[j][i].end_turn();
			else for(int i=0;i<t;i++)mon[j][i].start_turn();
		}
		act_now=0;
		now=(now+1)%2;
		if(now==0)t=team1;
		else t=team2;
		for(int i=0;i<t;i++){
			Monster m=mon[now][i];
			if(mon[now][i].hp==0&&!mon[now][i].S){
				// Downed monsters with M_num 45 or 21 may revive at the start of their side's
				// turn.
				if((mon[now][i].M_num==45||mon[now][i].M_num==21)&&all_same_point(m.x, m.y)){
					act_now=6;
					M_now=mon[now][i];
					M_now.cd=0;
					skill_21(M_now);
					act_now=0;
					wait(500);
					repain();
				}
			}
		}
		move_remain[now]=99;
		set_see();
		repain();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		repain();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	/**
	 * The turn timer only counts down on this player's turn; stop1 keeps the leave from firing
	 * twice.
	 */
	void time(){
		if(player_num==now)
			time_count=Math.max(time_count-1,0);
		leave_time-=1;
		if(leave_time<=0&&!CD.stop1){
			lis.put("leave");
			lose_game_online();
			CD.stop1=true;
		}
	}
	static void wait(int x){
		try {Thread.sleep(x);} catch (InterruptedException e) {}
	}
}
