package gui.pla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback
{
	int w_m = 9;
	int h_m = 9;
	int get_y;
	Bitmap g_card;
	Bitmap tmp2;
	int view_x=0;
	int view_y=0;
	boolean AI_Game;
	boolean end_game;
	int[] move_remain = new int[2];
	int enemy_lv;
	int act_now=0;
	
	
	int now=1;
	int team1=5;
	int team2=5;

	
	Paint paint = new Paint();

    Bitmap[] S_unit;
    Skill_point[] S_P = new Skill_point[30];
    Canvas canvas4;

	int[][] C_move;
	int[] a;
	int[] b;


	boolean alert;
	int player_num;
	boolean map_ok;

	
	
	Count_down CD;
	Player player;
	Task task_now;


	Lis lis;
	MonsterMessenger s;
	int[][] object;
	Monster[][] mon;

	
	void win_game_online()
	{
		end_game = true;
		int time = 20;
		int lv = player.lv;
		
		//活著的怪物數量*10+100=activate_rate
		//敵方死亡數量*20 = kill_rate
		int activate=0;
		int kill=0;
		int exp = 20 * lv * lv + lv * 150 + 50;
		CD.stop1 = true;
		player.win_rank ++;
		lis.put("win");
		if(player_num == 0)
		{
			for(int i=0;i<team1;i++)
			{
				if(mon[0][i].hp>0)
					activate ++;
			}
			for(int i=0;i<team2;i++)
			{
				if(mon[1][i].hp<=0)
					kill ++ ;
			}
		}
		else
		{
			for(int i=0;i<team2;i++)
			{
				if(mon[1][i].hp>0)
					activate ++;
			}
			for(int i=0;i<team1;i++)
			{
				if(mon[0][i].hp<=0)
					kill ++ ;
			}
		}
		// With no kills there is no exp, whatever the survivors.
		if(kill==0)
			exp =0;
		else
		{
			// Each factor is a percentage applied with integer division. Example: lv 2 gives a
			// base of 430; 3 living monsters give 130% (559); 2 kills give 40% (223); being 1
			// level above the enemy gives 80% (178).
			exp = ( activate * 10 + 100 ) * exp / 100;
			exp = ( kill * 20 ) * exp / 100;
			// Every level above the enemy costs 20%, so a gap of 5 or more yields 0; max keeps it
			// from going negative.
			exp = Math.max(0, ( 100 - ( player.lv - enemy_lv ) * 20  ) * exp / 100);
		}
		
		
		paint.setColor(Color.BLACK);
	     paint.setTextSize(50);
	     for(int i=0;i<10;i++)
	     {
	    	 //Draw WIN
			 {
			    	g_card.eraseColor(0);
			        // The red text moves right from 0 and the black copy moves left from 363.
			        // After 10 frames they sit 3 px apart.
			        int x1 = i*20 + 0;
			        int x2 = 363 - i*20;
				        paint.setTextSize(80);
				        paint.setColor(Color.BLACK);
				        canvas4.drawText("WIN", x2, 250, paint);
					
			        paint.setColor(Color.RED);
			        paint.setTextSize(80);
				        canvas4.drawText("WIN", x1, 250, paint);
							
				    repain3();
				    wait(50);
			 }
		}
			



	   		 {
				 wait(600);
	    	for(int i=0 ; i<15 ; i++)
	    	{
		           // Each of the 15 passes lays 50-alpha black over the frame, darkening it step
		           // by step.
		           canvas4.drawARGB(50, 0, 0, 0);  
		           repain3();
		           wait(50);
	    	}
			wait(600);

				int iter = 0;
				for(int i=0 ; i<time ; i++)
				{
					 // Exp is granted in `time` equal slices of exp/time, for example 178 / 20 = 8
					 // per frame, so the bar fills step by step.
					 if( exp/time + iter > exp )
					 {
						 player.get_exp(exp - iter);
						 break;
					 }
						
					 player.get_exp(exp/time);
					 iter += (exp/time);
				     {
				    	g_card.eraseColor(0);
			            canvas4.drawColor(Color.BLACK);
					    String s2=s.add_space(player.money+"",11);
					    String s3=s.add_space(player.lv+"",15);
					    String s4=s.add_space(player.exp+"",6)+"/"+s.add_space("200",7);
					    
		 		        canvas4.drawBitmap(S_unit[2], 70, 150, paint);
					    paint.setColor(Color.BLACK);
					    paint.setTextSize(35);
					    canvas4.drawText("Lv: "+s3, 90, 195, paint);
					    
					    canvas4.drawText("Money:"+s2, 90, 230, paint);
					    paint.setARGB(255, 200, 200, 200);
					    canvas4.drawRect(100, 245, 400 , 270, paint);
			        	// Bar width is 300 px at full exp. Example: exp 50 of need 200 gives 75.
			        	int L = (player.exp)*300/player.need;
			        	paint.setARGB(255, 255, 255, 0);
					    canvas4.drawRect(100, 245, 100+L , 270, paint);
					     
						repain4();
						wait(50);
				     }
				}

				wait(600);
				
				player.win++;

				s.save();
				free();
				s.lis.sent_main(123);
			}
	}	
	
	void paint_menu(int x)
	{
		int i;
		Monster m1 = task_now.get_card();
		tmp2 = draw_card(m1,125,200);
		
			g_card.eraseColor(0);
	        canvas4.drawBitmap(S_unit[1], 125+15, 80, paint);
			 paint.setColor(Color.BLACK);
		     paint.setTextSize(35);
		     
		     
		     String S;
		     
	        if(s.english==true)
	        {
	        	for(i=0;i<4;i++)
	        	{
	        		if(i==0)
				    	S=" Resume";
	 		    	else
	 		    	if(i==1)
					    	S="Next Turn";
	 		     	else
	 		    	if(i==2)
					    	S="Give Up";
	 			    else
					    	S="     Exit";
	        		
	        		// Only the entry equal to x is highlighted. An x outside 0..3 highlights none.
	        		if(i==x)
	        	        canvas4.drawBitmap(S_unit[4], 150, i*50 + 110, paint);
	        		else
	        	        canvas4.drawBitmap(S_unit[3], 150, i*50 + 110, paint);
	     	        
		    	     paint.setColor(Color.BLACK);
				     paint.setTextSize(30);
					 canvas4.drawText(S, 190, i*50+139, paint);
	        	}
	        }
	        else
	        {
	        	for(i=0;i<4;i++)
	        	{
	        		if(i==0)
				    	S="繼續遊戲";
	 		    	else
	 		    	if(i==1)
					    	S="回合結束";
	 		     	else
	 		    	if(i==2)
					    	S="放棄任務";
	 			    else
					    	S="離開遊戲";
	        		
	        		if(i==x)
	        	        canvas4.drawBitmap(S_unit[4], 150, i*50 + 110, paint);
	        		else
	        	        canvas4.drawBitmap(S_unit[3], 150, i*50 + 110, paint);
	     	        
		    	     paint.setColor(Color.BLACK);
				     paint.setTextSize(30);
					 canvas4.drawText(S, 190, i*50+139, paint);
	        	}
	        }
     	        

	     	repain3();
	}
	
	
	void lose_game()
	{
		paint.setColor(Color.BLACK);
	    paint.setTextSize(50);
	    for(int i=0;i<10;i++)
	    {
	    	 canvas4.drawText("Lose", 363 - i*20, 250, paint);
    	     g_card.eraseColor(0);
	         int x1 = i*20 + 0;
	         int x2 = 363 - i*20;
	        

			 paint.setTextSize(80);
	         paint.setColor(Color.BLACK);
	         canvas4.drawText("Lose", x2, 250, paint);
					
			 paint.setColor(Color.GREEN);
			 paint.setTextSize(80);
			 canvas4.drawText("Lose", x1, 250, paint);
	    	 
	    	 
			 {
			    repain3();
			    wait(50);
			 }
		}
			

	   		 {
				 wait(600);
	    	for(int i=0 ; i<15 ; i++)
	    	{
		           canvas4.drawARGB(50, 0, 0, 0);  
		           repain3();
		           wait(50);
	    	}
			wait(600);

			player.lose++;
			s.save();
			free();
			s.new_shop();
	   		 }
	}
	
	
	void lose_game_online()
	{
		end_game = true;
		CD.stop1 = true;
		player.lose_rank ++;
		paint.setColor(Color.BLACK);
	    paint.setTextSize(50);
	    for(int i=0;i<10;i++)
	    {
	    	 canvas4.drawText("Lose", 363 - i*20, 250, paint);
   	     g_card.eraseColor(0);
	         int x1 = i*20 + 0;
	         int x2 = 363 - i*20;
	        

			 paint.setTextSize(80);
	         paint.setColor(Color.BLACK);
	         canvas4.drawText("Lose", x2, 250, paint);
					
			 paint.setColor(Color.GREEN);
			 paint.setTextSize(80);
			 canvas4.drawText("Lose", x1, 250, paint);
	    	 
	    	 
			 {
			    repain3();
			    wait(50);
			 }
		}
		

   		 {
			 wait(600);
    	for(int i=0 ; i<15 ; i++)
    	{
	           canvas4.drawARGB(50, 0, 0, 0);  
	           repain3();
	           wait(50);
    	}
		wait(600);

		s.save();
		free();
		s.lis.sent_main(123);
   		 }
	}
	
	void new_game(Monster[] enemy , Task task_now)
	{
		now=0;
		int c=0;
		act_now = 0;
		int x;
		team1 = enemy.length;
		team2 = task_now.monster_num;
		alert=true;
		// The map must exist before placement, since both placers read object and C_move.
		set_map(task_now.map);
		
		view_x = 100;
		// Clamped at 0 for layouts taller than 480.
		view_y = Math.max(0, 480 - get_y);
		
		
		int i;
		for(i=0;i<team1+team2;i++)
		{
	    	S_P[i] = new Skill_point();
		}
		
		//遊戲方
		for(i=0;i<team1;i++)
		{
			mon[0][i] = enemy[i];
			mon[0][i].num = i;
			mon[0][i].new_game();
			mon[0][i].owner = 0;
			c = set_point_enemy(mon[0][i], c);
		}
		
		//敵方
		for(i=0;i<team2;i++)
		{
			x = task_now.Mon_num[i];
			int lv   = task_now.Mon_lv[i];
			mon[1][i] = new Monster(s.basic[x], 1,i , lv);
			// Team-2 numbers follow team 1, so S_P entries 0..team1+team2-1 are all set. S_P holds
			// 30.
			mon[1][i].num = team1+i;
			mon[1][i].owner = 1;
			set_point(mon[1][i], i);
		}
		
		this.task_now = task_now;
		// "無" means no boss. Otherwise the first team-2 monster becomes the boss.
		if(!task_now.boss.equals("無"))
		{
			mon[1][0].set_boss();
		}
		
		set_see();
		
		move_remain[0] = 99;
		move_remain[1] = 99;
		pri_new_game();
		AI_Game = true;
	}
	
	int set_point_enemy(Monster m,int max)
	{
		// Slots fill 5 per row from column w_m/4, starting at the bottom row. Example: slot 7 is
		// (4,7). Blocked or unreachable slots are skipped by recursing to the next one.
		int a = w_m/4 + max%5;
		// Returns the next free slot index, which the caller passes back in.
		int b = h_m-1-(max/5);
		if(object[a][b]==0 && C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
			return max+1;
		}
		return set_point_enemy(m,max+1);
	}
	
	int set_point_enemy2(Monster m,int max)
	{
		int a = w_m/4 + max%5;
		int b = 0+(max/5);
		if(object[a][b]==0 && C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
			return max+1;
		}
		return set_point_enemy2(m,max+1);
	}
	
	void set_point(Monster m,int max)
	{
		// The i-th monster is drawn in rows 1..min(i+1,5), so the first stays in row 1 and later
		// ones spread out. It retries until the cell is empty, reachable and not taken by an
		// earlier living monster.
		int max1 = Math.min(max+1, 5);
		int a = (int)(Math.random()*((w_m-2)))+1;
		int b = (int)(Math.random()*max1)+1;
		if(object[a][b]==0 && check_same_point(a,b,max,1)==true)
		if(C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
		}
		else
			set_point(m,max);
		else
			set_point(m,max);
	}
	

	
	
	

	
	
	void check_can_move(int x,int y,int tar_x,int tar_y)
	{
		// Marks every cell reachable from (x,y) through cells where object is 0, four-neighbour
		// only.
		if(x==tar_x&&y==tar_y)
			map_ok=true;
		C_move[x][y]=1;
		int i;
		int x1;
		int y1;
		
		
        int[] a = new int[4];
        int[] b = new int[4];

		a[0]=1;
		a[1]=0;
		a[2]=-1;
		a[3]=0;
		b[0]=0;
		b[1]=1;
		b[2]=0;
		b[3]=-1;
		
		for(i=0;i<4;i++)
		{
			x1=x+a[i];
			y1=y+b[i];
			if(x1<w_m&&x1>-1&&y1<h_m&&y1>-1)
			if(object[x1][y1]==0)
			if(C_move[x1][y1]==0)
			check_can_move(x1,y1,tar_x,tar_y);
		}
	}
	
    boolean check_same_point(int x,int y,int max,int owner)
    {
    	for(int i=0;i<max;i++)
    	if(x==mon[owner][i].x&&y==mon[owner][i].y)
    	if(mon[owner][i].hp>0)
    	return false;
    	return true;
    }

    boolean all_same_point(int x,int y)
    {
    	if(check_same_point(x,y,team1,0)==false)
    		return false;
    	else
    	if(check_same_point(x,y,team2,1)==false)
    		return false;
    	else
    	return true;
    }
	
	void set_online_map(int map_num)
	{
		map_ok=false;
		int x;
		int y;
		// Tens digit is the map type, units digit the density. Example: 13 is random with 3*3/2+2
		// = 6 small and (3+2)/3 = 1 large object.
		int t1 = map_num%10;
		int t2 = map_num/10;
		int i;
		
       for(i=0;i<h_m;i++)
       for(int j=0;j<w_m;j++)
    	   object[j][i]=0;



		if(map_num/10==1)//random
		{
			for(i=0;i< t1*3/2+2  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*(h_m-2))+1;

				object[x][y]=(int)(4*Math.random()) + 1;
			}
			

			for(i=0;i<(t1+2)/3;i++)
			{
				x = (int)(Math.random()*(w_m-1));
				y = (int)(Math.random()*(h_m-4))+1;
				object[x][y]=101;
				place(x+1,y);
				place(x,y+1);
				place(x+1,y+1);
			}
		}
		else

		if(map_num/10==2)//block
		{
	       int start_x = (int)(Math.random()*9);
			for(i=0;i< t1+3  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]=1;
			}

			for(i=0;i<(t1+1)/2;i++)
			{
				x = (i*2+start_x)%3*3 + (int)(2*Math.random());
				y = (i*2+start_x)/3%3*3 + (int)(2*Math.random());
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}
				{
				object[x][y]=(int)(1 + 2*Math.random()) + 100;
					for(int j1=1;j1<4;j1++)
					{
						place(j1%2 + x,j1/2 + y);
					}
					
				}
			}
		}
		else
			if(map_num/10==3)//water
			{
				for(i=0;i< t1*2+3  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					object[x][y]= (int)(2*Math.random()) + 1;
				}
				
					y = 3 + (int)(3*Math.random());
					object[3][y]= 101;
						for(int j1=1;j1<3;j1++)
						{
							place(j1%3 + 3,y);
						}

			}
		
		
		// w_m and h_m are both 9, so the index order in this reset does not matter.
		for(i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)
			C_move[i][j]=0;

		check_can_move(w_m/2,h_m-1,w_m/2,0);
		
		// The layout is sent to the opponent only when it passed the reachability check.
		if(map_ok == true)
		{
			//send the map to the opponent
	       for(i=0;i<h_m;i++)
	       for(int j=0;j<w_m;j++)
	       if(object[i][j]!=0)
	    	   lis.put("game/map/"+i+"/"+j+"/" + object[i][j]);
		}
		else
		{
			set_map(map_num);
		}
	}
	
	void set_map(int map_num)
	{
		map_ok=false;
		int x;
		int y;
		int t1 = map_num%10;
		int t2 = map_num/10;
		int i;
		
       for(i=0;i<h_m;i++)
       for(int j=0;j<w_m;j++)
    	   object[j][i]=0;



		if(map_num/10==1)//random
		{
			for(i=0;i< t1*3/2+2  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]= (int)(4*Math.random()) + 1;
			}
			

			for(i=0;i<(t1+2)/3;i++)
			{
				x = (int)(Math.random()*(w_m-1));
				y = (int)(Math.random()*(w_m-1));
				// A 2x2 block anchored at (3,7), (4,7), (3,0) or (4,0) would cover a centre spawn
				// cell, so those anchors are redrawn.
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}

				object[x][y]=101;
				place(x+1,y);
				place(x,y+1);
				place(x+1,y+1);
			}
		}
		else

		if(map_num/10==2)//block
		{
		   int start_x = (int)(Math.random()*9);
			for(i=0;i< t1+3  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]=1;
			}
			

			for(i=0;i<(t1+1)/2;i++)
			{
				// Picks one of the 3x3 sectors (column and row 0, 3 or 6) plus a 0..1 jitter.
				// Example: start_x 4, i 0 gives x and y in 3..4.
				x = (i*2+start_x)%3*3 + (int)(2*Math.random());
				y = (i*2+start_x)/3%3*3 + (int)(2*Math.random());
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}
				{
					object[x][y]=(int)(1 + 2*Math.random()) + 100;
					for(int j1=1;j1<4;j1++)
					{
						// Offsets (1,0), (0,1) and (1,1) complete the 2x2 block.
						place(j1%2 + x,j1/2 + y);
					}
					
				}
			}
		}
		else
			if(map_num/10==3)//water
			{
				for(i=0;i< t1*2+3  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					object[x][y]= (int)(2*Math.random()) + 1;
				}
				
					y = 3 + (int)(3*Math.random());
					object[3][y]= 101;
						for(int j1=1;j1<3;j1++)
						{
							// Extends the 101 anchor at column 3 into a strip covering columns 3
							// to 5.
							place(j1%3 + 3,y);
						}

			}
			else
			if(map_num/10==4)//random
			{
				for(i=0;i< t1*3/2+2  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					// 1*Math.random() truncates to 0, so every small object here is 1.
					object[x][y]= (int)(1*Math.random()) + 1;
				}
				

				for(i=0;i<(t1+2)/3;i++)
				{
					x = (int)(Math.random()*(w_m-1));
					y = (int)(Math.random()*(w_m-1));
					if((x==3&&y==7)||(x==4&&y==7))
					{
						i--;
						continue;
					}
					else
					if((x==3&&y==0)||(x==4&&y==0))
					{
						i--;
						continue;
					}

					object[x][y]=101;
					place(x+1,y);
					place(x,y+1);
					place(x+1,y+1);
				}
			}

		
		// The spawn cell at the bottom centre and the target at the top centre must stay open, or
		// the reachability check cannot pass.
		object[w_m/2][h_m-1]=0;
		object[w_m/2][  0  ]=0;
		
		for(i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)
			C_move[i][j]=0;

		// Flood fill from the bottom centre. The map is kept only if the top centre is reachable.
		check_can_move(w_m/2,h_m-1,w_m/2,0);//障礙物檢查演算法
		
		if(map_ok == false)
		{
			// Retries the same map type. For t1 >= 2 the new number is t2*10, so density drops to
			// 0. Example: 25 retries as 20.
			set_map(t2*10+Math.min(0,t1-2));
		}
	}
	
	
	void place(int x,int y)
	{
		//cells covered by a large object (>=100) are marked -1
		if(object[x][y]<100)
		{
			object[x][y]=-1;
		}
	}
}
