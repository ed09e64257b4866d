package gui.pla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//戦闘
public class GameView2 extends SurfaceView 
implements SurfaceHolder.Callback {
	Monster M_tar;
	Canvas canvas2;
	Canvas canvas4;
	int w_m = 9;
	int h_m = 9;
	int span = 45;
	int now = 1;
	int team1 = 5;
	int team2 = 5;
	Bitmap[] S_pic = new Bitmap[5];
	Monster M_now = null;
	Paint paint = new Paint();
	int[][] move;
	int[][] atk;
	int[][][] see;
	int[] a;
	int[] b;
	Monster[][] mon;
	boolean AI_Game;
	Lis lis;


	//50:ライジングスタイル
	void skill_50(Monster m1,Monster m2){
		paint_card(m1,m2);
		prepare2(true);
		int cure = m1.real_lv*2+3;
		// The compound assignment truncates the result to int. For example, cure 23 times 1.2
		// gives 27.
		if(m1.star==7)cure*=1.2;
		int r;
		for(int j=0;j<9;j++){
			paint_card2();
			for(int i=0;i<6;i++){
				int c=(i)%2;
				paint.setARGB(255,255*c,255*c,255*c);
				// Six points 60° apart. The ring turns 20° and widens 20 px each frame, and the
				// colours alternate black and white.
				double dx = 360+(j*20+30)*Math.cos((i*3+j)*6.28/18);
				double dy = 220-(j*20+30)*Math.sin((i*3+j)*6.28/18);
				r = 10+j*5;
				draw_rect((int)dx,(int)dy,r,10);
			}
			repain3();
			wait(30);
		}
		M_tar.add_buff(50, 5, cure);
		M_tar.use_buff();
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");

	}


	//11:ポラリスカーテン
	void skill_11(Monster m1,Monster m2,int lv){
		int cure = lv*10-8 + m1.real_lv;
		// lv 2 with real_lv 5 gives 17, and 17 times 1.2 truncates to 20.
		if(m1.star==7)cure*=1.2;
		int r;
		paint_card(m1,m2);
		prepare2(true);
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				paint_card2();
				paint.setARGB(255, 255, 255-j*120,255-j*30);
				double dx = 360+80*Math.cos(i*6.28/3);
				double dy = 220-80*Math.sin(i*6.28/3);
				r = 20+30*j;
				draw_rect((int)dx,(int)dy,r,10);
				repain3();
				wait(30);
			}
		}
		M_tar.add_buff(11, 5, cure);
		M_tar.use_buff();
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");
	}

	//10:ステータス再振り分け
	void skill_10(Monster m1,int lv){
		int h_max = m1.hp_max;
		int h_now = m1.hp;
		int[] less={5,4,5,6,6,4};
		int[] check = new int[6];
		// Deals the values 6 down to 1 to the six stats, each used once. A value may only go to a
		// stat whose cap in less is at least that value, so 6 can land only on S or H. An occupied
		// slot or a cap miss bumps i back so the same value is retried.
		for(int i=6;i>=1;i--){
			//ランダムな項目に振り分け
			int x = (int) (6*Math.random());
			if(check[x]==0&&i<=less[x])check[x]=i;
			else i++;
		}
		if(AI_Game==false){
			String ss = "game/skill/"+M_now.num;
			for(int i=0;i<6;i++){
				ss+="/"+check[i];
			}
			// Only a human player's roll is sent, and the values are sent before the lv 2 raise.
			// The overload that takes check applies that raise again on the receiving side.
			lis.put(ss);
		}
		set_card1(m1);
		prepare1();
		paint_card1();
		//ステータスの名称をペイントする
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);

			if(i==0)canvas4.drawText("A:LV*", 200, 200+i*30, paint);
			else if(i==1)canvas4.drawText("D:LV*", 200, 200+i*30, paint);
			else if(i==2)canvas4.drawText("M:", 200, 200+i*30, paint);
			else if(i==3)canvas4.drawText("S:", 200, 200+i*30, paint);
			else if(i==4)canvas4.drawText("H:LV*", 200, 200+i*30, paint);
			else if(i==5)canvas4.drawText("R:", 200, 200+i*30, paint);
		}
		repain3();
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			for(int j=0;j<6;j++){
				if(check[j]==(i+1)){
					// At lv 2 every stat rolled as 1 or 2 becomes 3, and that raised value is the
					// one used below.
					if(lv==2&&check[j]<=2){
						canvas4.drawText("3", 200+90, 200+j*30, paint);
						check[j]=3;
					}

					else canvas4.drawText(""+check[j], 200+90, 200+j*30, paint);
				}
			}
			repain3();
			wait(300);
		}

		// Attack, defence and max HP scale with level, so real_lv 10 with a roll of 5 gives 50. M,
		// S and R take the roll as is.
		m1.atk = m1.real_lv*check[0];
		m1.def = m1.real_lv*check[1]; 
		m1.move = check[2];
		m1.see = check[3];
		m1.hp_max = m1.real_lv*check[4]; 
		m1.range1 = check[5];
		m1.range2 = check[5];
		// HP keeps the same gap to the maximum when the maximum grows. For example, max 40 and hp
		// 30 becoming max 50 gives hp 40. When the maximum shrinks, hp is only clamped down to it.
		if(m1.hp_max>h_max)m1.hp+=(m1.hp_max-h_max);
		else if(m1.hp_max<h_now)m1.hp = m1.hp_max;
		paint_card1();
		set_see();
		repain3();
		wait(500);
		MSF("all");
	}


	//10:ステータス再振り分け(振り分け済みの値を使う)
	void skill_10(Monster m1,int lv,int[] check){
		int h_max = m1.hp_max;
		int h_now = m1.hp;
		int[] less={5,4,5,6,6,4};
		set_card1(m1);
		prepare1();
		paint_card1();
		//ステータスの名称をペイントする
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);

			if(i==0)canvas4.drawText("A:LV*", 200, 200+i*30, paint);
			else if(i==1)canvas4.drawText("D:LV*", 200, 200+i*30, paint);
			else if(i==2)canvas4.drawText("M:", 200, 200+i*30, paint);
			else if(i==3)canvas4.drawText("S:", 200, 200+i*30, paint);
			else if(i==4)canvas4.drawText("H:LV*", 200, 200+i*30, paint);
			else if(i==5)canvas4.drawText("R:", 200, 200+i*30, paint);
		}
		repain3();
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			for(int j=0;j<6;j++){
				if(check[j]==(i+1)){
					if(lv==2&&check[j]<=2){
						canvas4.drawText("3", 200+90, 200+j*30, paint);
						check[j]=3;
					}

					else canvas4.drawText(""+check[j], 200+90, 200+j*30, paint);
				}
			}
			repain3();
			wait(300);
		}

		m1.atk = m1.real_lv*check[0];
		m1.def = m1.real_lv*check[1]; 
		m1.move = check[2];
		m1.see = check[3];
		m1.hp_max = m1.real_lv*check[4]; 
		m1.range1 = check[5];
		m1.range2 = check[5];
		if(m1.hp_max>h_max)m1.hp+=(m1.hp_max-h_max);
		else if(m1.hp_max<h_now)m1.hp = m1.hp_max;
		paint_card1();
		set_see();
		repain3();
		wait(500);
		MSF("all");
	}



	//9:呪力《カース》
	void skill_9(Monster m1){
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			// Each frame the image grows 24 px wide and the x position moves 12 px left, so it
			// stays centred while fading to alpha 15.
			S_pic[i] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill13), i*24+60, i*32+80);
		}
		set_card1(m1);
		prepare1();
		paint_card1();
		double x1;
		double y1;
		for(int i=0;i<5;i++){
			x1 = 220-i*12;
			y1 = 180-i*16;
			paint_card1();
			paint.setARGB(255-i*60, 255,255,255);
			canvas4.drawBitmap(S_pic[i], (int)x1, (int)y1, paint);
			paint.setARGB(255, 255,255,255);
			repain3();
			wait(60);
		}
		paint_word(9,false);


		paint_card1();
		repain3();
		M_tar.add_buff(9,3);
		M_tar.use_buff();
		wait(500);

		MSF("all");

	}



	//24:メテオラディバイダ
	void skill_24(Monster m1,Monster m2,int lv){
		paint_card(m1,m2);
		prepare2(true);
		S_pic[0] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_3), 60, 60);
		S_pic[1] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_2), 120, 120);
		S_pic[2] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_1), 120, 120);

		double x1;
		double y1;
		for(int i=0;i<6;i++){
			x1 = 480-i*20;
			y1 = i*20+100;
			paint_card2();
			paint.setColor(Color.RED);
			canvas4.drawBitmap(S_pic[0], (int)x1-30, (int)y1-30, paint);
			repain3();
			wait(30);
		}
		x1 = 300;
		y1 = 140;
		canvas4.drawBitmap(S_pic[1], (int)x1, (int)y1, paint);
		repain3();
		wait(300);
		paint_card2();
		canvas4.drawBitmap(S_pic[2], (int)x1, (int)y1, paint);
		repain3();
		wait(300);

		int damage = set_damage(M_now,M_tar,0);

		// Truncates toward zero, so 10 becomes 13.
		damage = (int) (damage*1.3);


		M_tar.hp = Math.max(M_tar.hp-damage, 0);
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

	//22:コロナス・フリーダム
	void skill_22(Monster m1,Monster m2,int lv){
		paint_card(m1,m2);
		prepare2(true);
		double x1;
		double y1;
		double x2;
		double y2;
		double x3;
		double y3;

		for(double i=0;i<12;i++){
			paint.setARGB(255, 200,200,40);
			// Twelve spikes, each drawn from an inner point to an outer tip and back out to the
			// next point. 6.28 stands for one full turn.
			x1 = 400 + 30*Math.cos(i/12*6.28);
			y1 = 210 - 30*Math.sin(i/12*6.28);
			x2 = 400 + 60*Math.cos((2*i+1)/24*6.28);
			y2 = 210 - 60*Math.sin((2*i+1)/24*6.28);
			x3 = 400 + 60*Math.cos((1+i)/12*6.28);
			y3 = 210 - 60*Math.sin((1+i)/12*6.28);
			draw_line(x1,y1,x2,y2,2);
			draw_line(x3,y3,x2,y2,2);
		}
		repain3();
		wait(400);
		for(double i=0;i<12;i++){
			paint.setARGB(255, 150,150,0);
			x1 = 360 + 30*Math.cos(i/12*6.28);
			y1 = 220 - 30*Math.sin(i/12*6.28);
			x2 = 360 + 75*Math.cos((2*i+1)/24*6.28);
			y2 = 220 - 75*Math.sin((2*i+1)/24*6.28);
			x3 = 360 + 90*Math.cos((1+i)/12*6.28);
			y3 = 220 - 90*Math.sin((1+i)/12*6.28);
			draw_line(x1,y1,x2,y2,2);
			draw_line(x3,y3,x2,y2,2);
		}
		repain3();
		wait(500);
		int damage = set_damage(M_now,M_tar,0);
		M_tar.hp = Math.max(M_tar.hp-damage, 0);
		M_tar.add_buff(22,1);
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

	//行動済みフラグを立てる(移動・スキル・攻撃)
	void MSF(String s){
		// "move" also blocks skills, and "skill" blocks only skills. Any other string sets all
		// three flags.
		if(s.equals("move")){
			M_now.M=true;
			M_now.S=true;
		}
		else if(s.equals("skill")){
			M_now.S=true;
		}
		else{
			M_now.M=true;
			M_now.S=true;
			M_now.F=true;
		}
	}

	void paint_word(int num,boolean enem){}

	/*--------------------------以下：可視化--------------------------------*/


	//指定マスにいる対象をM_tarにセットする
	boolean atk_enem(int x,int y,Monster m1){
		//相手にヒットするかどうかをboolean型で返す

		//敵か味方か
		for(int j=0;j<2;j++){
			int t;
			if(j==0)t=team1;
			else t=team2;
			for(int i=0;i<t;i++)
				if(mon[j][i].hp>0&&mon[j][i].x==x&&mon[j][i].y==y){
					if(mon[j][i].check_buff(2)!=1){
						M_tar = mon[j][i];
						return true;
					}
				}
		}
		return false;
	}

	void check_atk(int x,int y,int r1,int r2){
		//距離r1～r2のマスに印を付ける
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				// Manhattan distance, with r1 and r2 both inclusive. atk is indexed [x][y].
				int r = DIS(j,x)+DIS(i,y);
				if(r >= r1&&r<=r2)atk[j][i]=2;
			}
	}
	int DIS(int x,int y){
		if(x>y)return x-y;
		else return y-x;
	}


	//攻撃範囲を描く
	void paint_atk(Monster t,Canvas canvas){
		Paint paint = new Paint();
		//半径指定でチェック
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				// Resets the marks so 2s from an earlier range do not get painted again.
				atk[i][j]=1;
			}
		check_atk(t.x,t.y,t.range1,t.range2);


		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2){
					paint.setARGB(120, 200, 80, 200);
					paint.setStyle(Paint.Style.FILL);
					// Each cell is span wide with a 1 px gap after a 20 px margin. Cell 3 starts
					// at 20+3*46=158.
					canvas.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
				}
			}
	}

	//スキルの範囲指定
	void paint_skill(Monster t,Skill ski ){
		Paint paint = new Paint();
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++)atk[i][j]=1;
		//半径指定でチェック
		//範囲タイプによって図形が変わる
		if(ski.tar.equals("L")){
			if(ski.Num==42)check_ski42(t.x,t.y);
			else if(ski.Num==62)check_ski62(t.x,t.y);

			else if(ski.Num==76)check_ski76(t.x,t.y);
		}
		else{
			check_atk(t.x,t.y,0,ski.range);
		}
		paint.setStyle(Paint.Style.FILL);
		if(ski.tar.equals("E"))paint.setARGB(120, 200, 80, 200);
		else if(ski.tar.equals("S"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("O"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("A"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("P"))paint.setARGB(120, 250, 180, 0);
		else if(ski.tar.equals("N"))paint.setARGB(120, 250, 180, 0);
		else if(ski.tar.equals("L"))paint.setARGB(120, 200, 80, 200);
		else if(ski.tar.equals("R")){
			paint.setARGB(120, 220, 220, 150);
			canvas2.drawRect(20+t.x*(span+1), 20+t.y*(span+1), 20+span+t.x*(span+1)	,span+20+t.y*(span+1), 	paint);
			// "R" highlights only the user's own cell.
			return;
		}
		else if(ski.tar.equals("C"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("B"))return;



		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2){
					canvas2.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
				}
			}
	}
	//42:ジェミネスパラダイス
	void check_ski42(int x,int y){
		//4方向の隣接マスが空いていれば、その両斜めを攻撃範囲にする
		//0:右
		//1:上
		//2:左
		//3:下
		int[] a = new int[4];
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;

		int[] c = {1,1,-1,-1};
		int[] d = {-1,1,1,-1};

		int x1;
		int y1;
		int x2;
		int y2;
		int t;
		// From a free neighbour the two cells one step further out and to either side are marked.
		// For the right neighbour (x+1,y), these are (x+2,y-1) and (x+2,y+1).
		for(int i=0;i<4;i++){
			x1 = x+a[i];
			y1 = y+b[i];
			if(check_obj(x1,y1)){
				boolean boo;
				if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo=true;
				else boo=false;
				//通れたら両斜めのマスに印を付ける
				if(boo){
					for(int j=0;j<2;j++){
						t=(i+j)%4;
						x2 = x1+c[t];
						y2 = y1+d[t];
						if(x2>=0&&y2>=0&&x2<w_m&&y2<h_m)
							atk[x2][y2] = 2;

					}
				}
			}

		}
	}
	//62:ベクトルライン
	void check_ski62(int x,int y){
		//4方向に走査：障害物を1つ越えた先の次の障害物を1ヵ所指定
		int[] a = new int[4];
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;


		int x1;
		int y1;
		boolean boo;
		for(int i=0;i<4;i++){
			boo=false;
			x1 = x+a[i];
			y1 = y+b[i];
			while(true){
				if(x1<0||x1>=w_m||y1<0||y1>=h_m)break;
				// The first occupied cell is only passed over. The next occupied cell beyond it is
				// the single one marked. When there is no second one, nothing is marked in that
				// direction.
				if(boo==false){

					if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo=false;
					else boo=true;

				}
				else{
					boolean boo2;
					if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo2=false;
					else boo2=true;
					if(boo2){
						atk[x1][y1]=2;
						break;
					}
				}
				x1+=a[i];
				y1+=b[i];
			}
		}
	}




	//76:スカルグラビティ
	void check_ski76(int x,int y){
		int[] a = new int[4];
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;

		int x1;
		int y1;
		for(int i=0;i<4;i++){
			x1 = x+a[i];
			y1 = y+b[i];
			while(true){
				if(x1<0||x1>=w_m||y1<0||y1>=h_m)break;
				// Marks consecutive cells until the first one that fails check_obj or has sight
				// value 1 or 3.
				if(check_obj(x1,y1)&&see[now][x1][y1]!=1&&see[now][x1][y1]!=3){
					atk[x1][y1]=2;
				}
				else break;
				x1+=a[i];
				y1+=b[i];
			}
		}
	}




	//スキルの範囲指定(半径のみ)
	void paint_skill(Monster t,int r){
		Paint paint = new Paint();
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++)atk[i][j]=1;
		//半径指定でチェック
		check_atk(t.x,t.y,0,r );
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(120, 250, 180, 0);
		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2)
					canvas2.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
			}
	}

	//移動できる範囲を調べる
	void check_move(int x,int y,int re,boolean start){
		//バフ2の間は隣接マスのみ
		if(M_now.check_buff(2)==1&&start){
			if(x>0)check_move(x-1,y,2,false);
			if(x<8)check_move(x+1,y,2,false);
			if(y>0)check_move(x,y-1,2,false);
			if(y<8)check_move(x,y+1,2,false);
		}
		else if(re >1){
			//視界1,3のマスは通れない
			if(see[now][x][y]==1||see[now][x][y]==3)move[x][y]=1;
			else if(move[x][y]==3);
			else if((move[x][y]==5||move[x][y]==6)&&!start)move[x][y]=6;
			else if(move[x][y]==7&&!start);
			else{
				// Cell 1 becomes 0 (reachable). Cells 3, 5/6 and 7 are left as they are or end the
				// spread, and 5 turns into 6 when reached.
				if(move[x][y]==1)move[x][y]=0;
				if(x>0)check_move(x-1,y,re-1,false);
				if(x<8)check_move(x+1,y,re-1,false);
				if(y>0)check_move(x,y-1,re-1,false);
				if(y<8)check_move(x,y+1,re-1,false);
			}
		}

	}


}
