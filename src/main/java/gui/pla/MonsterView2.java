/*
 * Draws and drives the game's out-of-battle menus on a SurfaceView: quests, player status, card
 * shop, card list, refining, monster lookup, hourly reward and party selection. The integer
 * act_now picks the page; check_act turns taps, motion turns swipes and key turns the back key
 * into changes of act_now and of the selection fields act_now2, act_now3 and act_now4, then calls
 * repain. repain has onMyDraw paint the page into the shared canvas2 in a fixed 480x640 layout,
 * crops that region from g_all and scales it by rate onto the surface. Player, task, shop, skill
 * and evolution data come from the MonsterMessenger passed in, and bit_init must load the bitmaps
 * and fetch canvas2 and g_all before any repaint.
 */
package gui.pla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;

public class MonsterView2 extends SurfaceView  implements SurfaceHolder.Callback{
	Bitmap tmp;
	Monster M_tar;
	Monster got;// the card of the last purchase, shown on page 8
	static boolean time_check;
	/**
	 * Size reported by onMeasure; reset overwrites both with the screen size, and being static
	 * they are shared by every instance of this view.
	 */
	static int VIEW_WIDTH=100;
	static int VIEW_HEIGHT=200;
	static int need_time=0;
	/**
	 * canvas is the surface canvas locked inside repain; canvas2 is the offscreen canvas every
	 * page draws on, fetched from sample in bit_init.
	 */
	Canvas canvas,canvas2,canvas4;
	MonsterMessenger sample;
	SurfaceHolder holder;
	static Thread gameThread;
	/**
	 * Filled by bit_init starting at index 1, so index 0 is never loaded. card and Ncard are
	 * picked by shop card number; S_unit holds the normal button, highlighted button, side panel
	 * and bottom panel images.
	 */
	Bitmap[] inter,Ncard,S_unit,card;
	Bitmap S_back;
	Skill S_now;
	Input input;
	Task[] task;
	Card[] shop;
	/**
	 * Indexed by monster number: the pages look up skill[M_num] for the selected monster.
	 */
	Skill[] skill;
	int anime_num=0,w_m=9,h_m=9;
	int[][] move,atk,see,object;
	/**
	 * act holds the seven left-menu hit rectangles, act_shop the shop's buy button; both are built
	 * by rect_set in the same 480x640 layout the pages are drawn in.
	 */
	Rect[] act;
	Rect act_shop;
	/**
	 * max_x and max_y are the screen size; view_x and view_y are the top-left corner of the
	 * 480x640 region that repain copies out of g_all.
	 */
	int max_x,max_y,view_x=0,view_y=0,span=45,test=3;
	Player player;
	int[] move_remain=new int[2];
	/**
	 * act_now selects the page: 0 main menu, 1 quests, 2 status, 3 shop, 4 cards, 5 refine menu,
	 * 51 refine picker, 6 lookup, 7 reward, 8 purchase result, 11 party. On the quest page
	 * act_now2 is the highlighted row and act_now3 the scroll offset; on the grid pages act_now2
	 * is the scroll offset and act_now3 the selected cell.
	 */
	int act_now=0,act_now2=0,act_now3=0,heigh,back;
	/**
	 * g_all is the backing bitmap that canvas2 paints into and repain crops from; it and canvas2
	 * are owned by sample.
	 */
	Bitmap g_all,arrow;
	/**
	 * Monster portraits indexed by monster number, shared with sample.
	 */
	Bitmap[] monl;
	Task task_now;
	/**
	 * Portrait shown on the lookup page for monster numbers that player.know does not mark as
	 * known.
	 */
	Bitmap random;
	/**
	 * One entry per party slot of task_now, each holding an index into player.card or -1 for an
	 * empty slot; rebuilt when the go button of the quest page is tapped.
	 */
	int[] enem_num;
	/**
	 * card_max caps the player's card count at 200; all holds the reward computed by the last
	 * paint_reward; act_now4 is the sell/train/evolve mode on page 4 and the selected party slot
	 * on page 11.
	 */
	int task_max,now=1,act_now4,card_max=200,all=0,anime_max,evlution_check,anime_type;
	int start_time=0;
	/**
	 * Picks the highlighted button image on the card page; every grid tap resets it to false.
	 */
	boolean throw_check=false;
	/**
	 * Monster whose details the last drawn page shows.
	 */
	Monster M_now=null;
	Paint paint=new Paint();
	/**
	 * Copies references to the player, task, shop, skill and evolution tables from sam, so changes
	 * made here are seen by sam. reset sizes the view before the surface callback is registered,
	 * and rect_set builds the hit rectangles check_act depends on.
	 */
	public MonsterView2(MonsterMessenger sam,Context context){
		super(context);
    	move=new int[w_m][h_m];
    	atk=new int[w_m][h_m];
    	see=new int[w_m][h_m];
    	object=new int[w_m][h_m];
		sample=sam;
		player=sam.player;
        reset(sam.max_x,sam.max_y);
		VIEW_WIDTH=max_x;
		VIEW_HEIGHT=max_y;
		task=sam.task;
    	shop=sam.shop;
    	skill=sam.skill;
    	task_max=sam.task_max;
    	evolution=sam.evolution;
        holder=getHolder();
        holder.addCallback(this);
        rect_set();
	}
	/**
	 * Stores the screen size and derives rate from the width. onMeasure ignores its arguments, so
	 * the call just reports VIEW_WIDTH and VIEW_HEIGHT, which were set a line earlier.
	 */
	void reset(int w,int h){
		max_x=w;max_y=h;
		VIEW_WIDTH=max_x;
		VIEW_HEIGHT=max_y;
		rate=max_x/480.0;
		onMeasure(w,h);
	}
    /**
     * Screen width over the 480-pixel layout width; a 720-pixel-wide screen gives 1.5. repain
     * scales up by it and check_act divides taps by it.
     */
    double rate=1;//修正
	/**
	 * Shows the save notice, English or Chinese according to sample.english; the game is saved by
	 * sample.save in the button's handler, so it happens when the player presses the button.
	 */
	void paint_save(){
		String[] s=new String[6];
		int st=(int)(Math.random()*1);
		if(sample.english){
			s[0]="Game saving";
			new AlertDialog.Builder( sample)  
	    	.setTitle("Save")  
	    	.setMessage(s[0])
	    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			sample.save();
	    		}  
	    	}).show(); 
		}
		else{
		s[0]="自動存檔";
		s[1]="目前開放玩家等級上限為30等,將於之後更新開放更高等怪物及任務";
		s[2]="目前正在進行連線版的製作及測試,請各位魔獸使保留實力迎接大戰的來臨";
		s[3]="魔獸等級上限為魔獸使等級*2+5,一旦到達上限便無法繼續提升等級";
		new AlertDialog.Builder( sample)  
    	.setTitle("自動存檔")  
    	.setMessage(s[st])
    	.setPositiveButton("完成", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {
    			sample.save();
    		}  
    	}).show(); 

		}	}
    /**
     * Shows the starting hint (buy cards at the shop, ideally five at once, and consider
     * restarting with three duplicates); confirming also saves the game.
     */
    void paint_new(){
		new AlertDialog.Builder( sample)  
    	.setTitle("小提示")  
    	.setMessage("一開始先至商店購買卡片,建議一口氣購買5張,有重覆3張時可考慮重新開始遊戲")
    	.setPositiveButton("確定", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {
    			sample.save();
    		}  
    	}).show(); 
    }
    int time_sum2;
    /**
     * Opens the hourly reward dialog. The reward accrues from player.time_sum1, counted in
     * minutes, and the alert flag lets one dialog pay out once.
     */
    void paint_reward(){
    	String s;
    	long time = System.currentTimeMillis();
    	Calendar mCalendar = Calendar.getInstance();
    	mCalendar.setTimeInMillis(time);
    	int D = mCalendar.get(Calendar.DAY_OF_MONTH);
    	int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
    	int mMinuts = mCalendar.get(Calendar.MINUTE);
    	// The hourly rate doubles every three player levels on top of lv*5 and is capped at
    	// lv*100: level 1 gives min(25,100)=25, level 10 gives min(8*20+50,1000)=210, level 30
    	// gives min(10390,3000)=3000.
    	int temp=Math.min((int)Math.pow(2, (player.lv-1)/3)*20+player.lv*5,player.lv*100);
    	// Minutes since the start of the month; the 3rd at 14:05 gives (3*24+14)*60+5 = 5165.
    	time_sum2=(D*24+mHour)*60+mMinuts;
	   	// On the first visit the start is set one hour back, so one hour of reward can be claimed
	   	// right away.
	   	if(player.time_sum1==0)player.time_sum1=time_sum2-60;
    	// Only whole hours count, capped at eight: 150 minutes gives 2 hours, 700 minutes gives 8.
    	int hour=Math.min(8, (time_sum2-player.time_sum1)/60);
    	alert=true;
    	all=hour*temp;
    	// A start later than now gives a negative product, which is clamped to zero reward.
    	all=Math.max(all, 0);
		if(sample.english){
        	s="Every hour:"+temp+"\nCumulative reward:"+all+"\nMax reward:"+temp*8;	
        	new AlertDialog.Builder( sample)  
        	.setTitle("Reward")  
        	.setMessage(s)
        	.setPositiveButton("Get", new DialogInterface.OnClickListener() {  
        		public void onClick(DialogInterface dialog, int whichButton) {
        			// The flag is armed when the dialog opens and cleared by the first claim, so
        			// each dialog pays once.
        			if(alert){
        				// Claiming moves the start to now, so minutes past the last full hour and
        				// any time beyond eight hours are not carried over. money is kept at
        				// money1+1, as after every money change in this class.
        				player.time_sum1=time_sum2;
        				player.money1+=all;
            			player.money=player.money1+1;	
            			alert=false;
        			}
        		}  
        	})
        	.setNegativeButton("Cancel",new DialogInterface.OnClickListener()  
            {  
                  
                    public void onClick(DialogInterface dialog, int whichButton)  
                    {  
                    	// Cancelling with nothing accrued restarts the clock; cancelling with
                    	// reward accrued keeps the old start, so the reward is still there next
                    	// time.
                    	if(all==0)player.time_sum1=time_sum2;
                  
                    }  
            }).show(); 
		}
		else{
        	s="每小時可獲得:"+temp+"\n累積獎勵:"+all+"\n最高可獲得:"+temp*8;	
		new AlertDialog.Builder( sample)  
    	.setTitle("獎勵")  
    	.setMessage(s)
    	.setPositiveButton("領取", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {
    			if(alert){
    				// Same claim logic as the English dialog: pay once, restart the clock at now.
    				player.time_sum1=time_sum2;
    				player.money1+=all;
        			player.money=player.money1+1;	
        			alert=false;
    			}
    		}  
    	})
    	.setNegativeButton("放棄",new DialogInterface.OnClickListener()  
        {  
              
                public void onClick(DialogInterface dialog, int whichButton)  
                {  
                	// Same rule as the English cancel button: restart only when there was nothing
                	// to claim.
                	if(all==0)player.time_sum1=time_sum2;
              
                }  
        }).show(); 
		}
	}
	
	/**
	 * Loads and pre-scales the menu bitmaps to their sizes in the 480x640 layout. back picks one
	 * of four backgrounds at random on each call.
	 */
	void bit_init(){
		back=(int)(Math.random()*4);
		new Paint();
		inter=new Bitmap[3];
		card=new Bitmap[8];
		Ncard=new Bitmap[8];
		S_unit=new Bitmap[5];
		monl=sample.monl;
		 inter[1]=BitmapFactory.decodeResource(getResources(),R.drawable.int1);

		 card[1]=BitmapFactory.decodeResource(getResources(),R.drawable.card1);
		 card[2]=BitmapFactory.decodeResource(getResources(),R.drawable.card2);
		 card[3]=BitmapFactory.decodeResource(getResources(),R.drawable.card3);
		 card[4]=BitmapFactory.decodeResource(getResources(),R.drawable.card4);
		 card[5]=BitmapFactory.decodeResource(getResources(),R.drawable.card5);
		 card[6]=BitmapFactory.decodeResource(getResources(),R.drawable.card6);
		 card[7]=BitmapFactory.decodeResource(getResources(),R.drawable.card7);

		 Ncard[1]=BitmapFactory.decodeResource(getResources(),R.drawable.card11);
		 Ncard[2]=BitmapFactory.decodeResource(getResources(),R.drawable.card21);
		 Ncard[3]=BitmapFactory.decodeResource(getResources(),R.drawable.card31);
		 Ncard[4]=BitmapFactory.decodeResource(getResources(),R.drawable.card41);
		 Ncard[5]=BitmapFactory.decodeResource(getResources(),R.drawable.card51);
		 Ncard[6]=BitmapFactory.decodeResource(getResources(),R.drawable.card61);
		 Ncard[7]=BitmapFactory.decodeResource(getResources(),R.drawable.card71);


		 S_unit[1]=BitmapFactory.decodeResource(getResources(),R.drawable.shop1);
		 S_unit[2]=BitmapFactory.decodeResource(getResources(),R.drawable.shop2);
		 S_unit[3]=BitmapFactory.decodeResource(getResources(),R.drawable.shop3);
		 S_unit[4]=BitmapFactory.decodeResource(getResources(),R.drawable.shop4);
		 arrow=BitmapFactory.decodeResource(getResources(),R.drawable.ar2);  
    	 S_unit[1]=large(S_unit[1], 180,40);
    	 S_unit[2]=large(S_unit[2], 180,40);
    	 S_unit[3]=large(S_unit[3], 200,420);
    	 S_unit[4]=large(S_unit[4], 480,180);
    	 random=BitmapFactory.decodeResource(getResources(),R.drawable.random);
		 if(back==0)	 S_back=BitmapFactory.decodeResource(getResources(),R.drawable.back1);
		 else if(back==1)	 S_back=BitmapFactory.decodeResource(getResources(),R.drawable.back2);
		 else if(back==2)	 S_back=BitmapFactory.decodeResource(getResources(),R.drawable.back3);
		 else if(back==3)	 S_back=BitmapFactory.decodeResource(getResources(),R.drawable.back4);
		 arrow=large(arrow, 60, 60);
		 for(int i=1;i<7;i++){
			 card[i]=large(card[i], 125,200);
			 Ncard[i]=large(Ncard[i], 125,200);
		 }
		 int max_x2 = Math.max(500, max_x);
		 int max_y2 = Math.max(640, max_y);
		 inter[1]=large(inter[1], 480,120);
		 	    // Every page draws into canvas2 and repain copies out of g_all, so these must be
		 	    // set before the first repaint.
		 	    canvas2 =sample.canvas2;
		  g_all=sample.g_all;
	}
	/**
	 * Hands this view's bitmaps to sample.bit_free; key and the party screen's go button call it
	 * right before passing control back to sample.
	 */
	void free(){
		sample.bit_free(inter);
		sample.bit_free(card);
		sample.bit_free(Ncard);
		sample.bit_free(S_unit);
		sample.bit_free(S_back);
		sample.bit_free(random);
		sample.bit_free(tmp);
		sample.bit_free(arrow);
	}
	/**
	 * Paints in a fixed order: gray fill, background, then either the party screen, which draws
	 * its own panels in place of the menu, or the left menu plus the page chosen by act_now. Pages
	 * 0 and 7 show only the menu.
	 */
	protected void onMyDraw(){//将随意绘制内容放在这里就可以了   
		String s="";
	    canvas2.drawColor(Color.GRAY);
	    draw_back();
	    paint.setARGB(255, 255, 30, 200);
	    paint.setStyle(Paint.Style.FILL);
	   
	    if(act_now==11){
	    	paint11();
	    }
	    else{
	    	canvas2.drawBitmap(S_unit[3],20,20,paint);
	    	if(sample.english){
			    for(int i=0;i<7;i++){
			    	if(i==0)s="Quest";
					else if(i==1)s="Status";
					else if(i==2)s="Shop";
					else if(i==3)s="Card";
					else if(i==4)s="Evolution";
					else if(i==5)s="Overview";
					else if(i==6)s="Reward";
					// Row i is highlighted when act_now equals i+1, the same mapping check_act
					// uses for the act rectangles; row i sits at y=i*50+50, so the shop row (i=2)
					// is at 150.
					if(i==act_now-1)canvas2.drawBitmap(S_unit[2],30,i*50+50,
							paint);
					else 	canvas2.drawBitmap(S_unit[1],30,i*50+50,
							paint);
			    	paint.setColor(Color.BLACK);
			    	paint.setTextSize(28);
			    	

					canvas2.drawText(s,70,i*50+77, paint);	
			    	}
	    	}
	    	else{
	    	for(int i=0;i<7;i++){
	    		if(i==0)s="任務";
				else if(i==1)s="狀態";
				else if(i==2)s="商店";
				else if(i==3)s="卡片";
				else if(i==4)s="精煉";
				else if(i==5)s="總覽";
				else if(i==6)s="獎勵";
				if(i==act_now-1)canvas2.drawBitmap(S_unit[2],30,i*50+50,
						paint);
				else 	canvas2.drawBitmap(S_unit[1],30,i*50+50,
						paint);
		    	paint.setColor(Color.BLACK);
		    	paint.setTextSize(32);
		    	

				canvas2.drawText(s,80,i*50+79, paint);	
		    	}
	    	}
		    // Right-hand page for the current act_now; values without a branch, such as 0 and 7,
		    // leave the panel empty.
		    if(act_now==4)paint4();
		    else if(act_now==5)paint5();
		    else if(act_now==51)paint5_1();
		    else if(act_now==6)paint6();
		    else if(act_now==3)paint3();
		    else if(act_now==8)add_card();
		    else if(act_now==2)paint2();
		    else if(act_now==1){
		    	if(sample.english)paintE1();
		    	else paint1();
		    }
	   }
 }
    /**
     * Quest page in Chinese. The task array starts at 1, so the row r on a page scrolled to
     * act_now3 shows task[r+act_now3+1]. The detail panel appears only for a selected task whose
     * level the player has reached; when act_now2 is -1 the test stops before indexing task.
     */
    void paint1(){
    	Task task_now=this.task_now;
    		String s="",s2="";
    		canvas2.drawBitmap(S_unit[3],240,20,
    			paint);
    		if(act_now2!=-1&&player.lv>=task[act_now2+act_now3+1].lv){
    			canvas2.drawBitmap(S_unit[4],0,460,
    			   			paint);
    			Task t=task[act_now2+act_now3+1];
    			// Both the local copy and the field are updated, so check_act's go button acts on
    			// the task shown here.
    			task_now=t;this.task_now=task_now;
    				paint.setARGB(255, 100, 100, 100);
    				canvas2.drawRect(20,480, 130,590,paint);
    				paint.setColor(Color.WHITE);
    				canvas2.drawRect(30,490, 120,580,paint);
    		  	    // The first enemy of the task is used as its portrait.
    		  	    tmp=large(monl[task_now.Mon_num[0]],110,110);
    				canvas2.drawBitmap(tmp,20,480,
    					paint);
    					paint.setColor(Color.BLACK);
    					paint.setTextSize(22);
    					canvas2.drawText(t.name,
    							30,620, paint);
    					for(int i=0;i<3;i++){
    						if(i==0){
    							s="Lv:";s2=""+t.lv;}
    						else if(i==1){
    							s="exp:";s2=""+t.exp;}
    						else if(i==2){
    							s="money:";s2=""+t.money;}
    						s2=sample.add_space(s2, 5);
    						canvas2.drawText(s,
    								140,i*22+490, paint);
    						canvas2.drawText(s2,205,i*22+490, paint);
    					}
    						s="Boss:"+t.boss;
    					
    					canvas2.drawText(s,140,556, paint);
    					for(int i=0;i<3;i++){
    						// Reward names and drop rates are revealed only for monsters
    						// player.know marks as known; others show question marks.
    						if(player.know[t.reward[i].M_num] ){
    						canvas2.drawText(t.reward[i].name,293,i*22+490, paint);
    						 s=sample.add_space(t.pro[i]+"",2)+ "%";
    						}
    						else{
    							canvas2.drawText("??????",293,i*22+490, paint);
      							   s=sample.add_space("??",2)+ "%";
        						}
    						canvas2.drawText(s,
    								410,i*22+490, paint);
    					} 
    					paint.setColor(Color.WHITE);
    		  	    	// The go button is drawn at (380,540) and scaled to 80x80, the same square
    		  	    	// check_act tests before opening the party page.
    		  	    	Bitmap go=BitmapFactory.decodeResource(getResources(),R.drawable.go);
    		  	    	go=large(go,80,80);
    		   			canvas2.drawBitmap(go,380,540, paint);
    			}
    			// Up to seven rows from the scroll offset; tasks above the player's level are
    			// drawn in red with a placeholder name.
    			for(int i=act_now3;i<task_max&&i<act_now3+7;i++){
    				if(act_now2==i-act_now3)canvas2.drawBitmap(S_unit[2],250,(i-act_now3)*50+50,
    						paint);
    				else
    				canvas2.drawBitmap(S_unit[1],250,(i-act_now3)*50+50,
    						paint);
    	    		   Task t=task[i+1];
    	    		   if(player.lv>=t.lv){
    				paint.setColor(Color.BLACK);
    				paint.setTextSize(20);
    				s=task[i+1].name;}
    	    		   else{
    	    			   	paint.setColor(Color.RED);
    	    				paint.setTextSize(20);
    	    				s="？？？？";
    	    		   }
    				canvas2.drawText(s,295,(i-act_now3)*50+75, paint);	
    					}
    			// motion keeps act_now3 between 0 and task_max-7, so the second hint disappears
    			// exactly on the last page.
    			if(act_now3!=0)paint_arrow(1);
    			if(act_now3+7!=task_max)paint_arrow(3);
			}
    /**
     * English quest page: same layout, selection rules and go button as paint1, but tasks are
     * labelled by number ("Class n") and the level and boss lines are left out, with exp and money
     * moved down 66 pixels into their place.
     */
    void paintE1(){
    	Task task_now=this.task_now;
    		String s="",s2="";
    		canvas2.drawBitmap(S_unit[3],240,20,
    			paint);
    		if(act_now2!=-1&&player.lv>=task[act_now2+act_now3+1].lv){
    			canvas2.drawBitmap(S_unit[4],0,460,
    			   			paint);
    			Task t=task[act_now2+act_now3+1];
    			task_now=t;this.task_now=task_now;
    				paint.setARGB(255, 100, 100, 100);
    				canvas2.drawRect(20,480, 130,590,paint);
    				paint.setColor(Color.WHITE);
    				canvas2.drawRect(30,490, 120,580,paint);
    		  	    tmp=large(monl[task_now.Mon_num[0]],110,110);
    				canvas2.drawBitmap(tmp,20,480,
    					paint);
    					paint.setColor(Color.BLACK);
    					paint.setTextSize(22);
    					canvas2.drawText("class"+(act_now2+act_now3+1),
    							40,615, paint);
    					for(int i=0;i<2;i++){
    						if(i==0){
    							s="exp:";s2=""+t.exp;}
    						else if(i==1){
    							s="money:";s2=""+t.money;}
    						s2=sample.add_space(s2, 5);
    						canvas2.drawText(s,
    								150,i*22+490+66, paint);
    						canvas2.drawText(s2,225,i*22+490+66, paint);
    					}
    					for(int i=0;i<3;i++){
    						if(player.know[t.reward[i].M_num] ){
    						canvas2.drawText(t.reward[i].name,150,i*22+490, paint);
    						 s=sample.add_space(t.pro[i]+"",2)+ "%";
    						}
    						else{
    							canvas2.drawText("??????",150,i*22+490, paint);
      							   s=sample.add_space("??",2)+ "%";
        						}
    						canvas2.drawText(s,
    								410,i*22+490, paint);
    					} 
    					paint.setColor(Color.WHITE);
    		  	    	Bitmap go=BitmapFactory.decodeResource(getResources(),R.drawable.go);
    		  	    	go=large(go,80,80);
    		   			canvas2.drawBitmap(go,380,540, paint);
    			}
    			for(int i=act_now3;i<task_max&&i<act_now3+7;i++){
    				if(act_now2==i-act_now3)canvas2.drawBitmap(S_unit[2],250,(i-act_now3)*50+50,
    						paint);
    				else
    				canvas2.drawBitmap(S_unit[1],250,(i-act_now3)*50+50,
    						paint);
    	    		   Task t=task[i+1];
    	    		   if(player.lv>=t.lv){
    				paint.setColor(Color.BLACK);
    				paint.setTextSize(20);
    				s="Class"+(i+1);}
    	    		   else{
    	    			   	paint.setColor(Color.RED);
    	    				paint.setTextSize(20);
    	    				s="？？？？";
    	    		   }
    				canvas2.drawText(s,295,(i-act_now3)*50+75, paint);	
    					}
    			if(act_now3!=0)paint_arrow(1);
    			if(act_now3+7!=task_max)paint_arrow(3);
			}
    /**
     * Status page: a portrait that depends on the player's level, an exp bar and the player's
     * stats.
     */
    void paint2(){//人物資訊
    	int[] need={1,5,10,15,20,25};
    	int pic=0;
    	// pic ends at the last threshold the level reaches, since need is ascending and the loop
    	// stops at the first unmet one: level 12 gives pic 2 and Ncard[3], level 30 gives pic 5
    	// and Ncard[6].
    	for(int i=0;i<6&&player.lv>=need[i];i++)pic=i;
    String s="",s2="";
    	canvas2.drawBitmap(S_unit[3],240,20,
			  paint);
	    tmp=large(Ncard[pic+1], 120,225);
	    paint.setColor(Color.WHITE);
	    canvas2.drawBitmap(tmp, 280, 55, paint);
	    paint.setARGB(255, 200, 200, 200);
	    canvas2.drawRect(250,295, 250+170,310,paint);
	    // Exp bar 170 pixels wide: 30 exp of 120 needed gives 42 pixels.
	    int L=(player.exp*170)/player.need;
	    paint.setARGB(255, 255, 255, 0);
	    canvas2.drawRect(250,295, 250+L,310,paint);
	    paint.setColor(Color.BLACK);
    	paint.setTextSize(20);
    	s=sample.add_space(player.exp+"",6)+"/"+
    	sample.add_space(player.need+"",5);
    	canvas2.drawText(s,
    							300,330, paint);
		// Rows are drawn at y=i*20+330, so Lv lands at 350 and Victory at 410.
		for(int i=1;i<5;i++){
			if(i==0){
				s="Name:";s2=sample.add_space(player.name,10);}
			else if(i==1){
				s="Lv:";s2=sample.add_space(player.lv+"",10);}
			else if(i==2){
				s="Money:";s2=sample.add_space(player.money+"",10);}
			else if(i==3){
				s="Card:";s2=
				sample.add_space(player.card_sum+"/"+card_max,10);
			}
			else if(i==4){
				s="Victory:";s2=sample.add_space(player.win+"/"+player.lose,10);
				
			}
			canvas2.drawText(s,
					260,i*20+330, paint);
			canvas2.drawText(s2,320,i*20+330, paint);
			
		}    	
    }
    /**
     * Shop page for shop card act_now2, which motion cycles through 1..7. Level text turns red
     * when the player is below the card's level and the price turns red when player.money is
     * short; since money is kept at money1+1, this matches the affordability test of a purchase in
     * check_act.
     */
    void paint3(){
    	Card sh=shop[act_now2];
    	Bitmap t;
	    String s="$:"+sample.add_space(shop[act_now2].money+"",6),s2=sample.add_space(player.money+"",7);
	    t=sample.large(Ncard[act_now2],125,250);
	    String s4="Lv:"+sample.add_space(shop[act_now2].lv+"",5);String s3=
	    		sample.add_space(player.card_sum+"",3)+"/"+
	    		sample.add_space(card_max+"",3);
	    // Buy button at (250,360), the area covered by act_shop.
	    canvas2.drawBitmap(S_unit[1],250,360,
			  paint);
	    canvas2.drawBitmap(t, 280, 70, paint);
	    paint.setColor(Color.WHITE);
	    paint.setTextSize(30);
	    canvas2.drawText(s2,280,60, paint);
	    if(sample.english)canvas2.drawText("Buy",310,387, paint);
	    else canvas2.drawText("購買",310,387, paint);
	    canvas2.drawText(s3,295,347, paint);
	    paint.setColor(Color.BLACK);
	 	   paint.setTextSize(30);
	 	   if(player.lv < sh.lv )paint.setColor(Color.RED);
	 	    canvas2.drawText(s4,280,280, paint);
	 	   if(player.money < sh.money )paint.setColor(Color.RED);
	 	   else paint.setColor(Color.BLACK);
 	    canvas2.drawText(s,280,310, paint);
 	   paint_arrow(0);paint_arrow(2);
    }
    /**
     * Purchase result page: the shop card image with the won monster's portrait framed on top of
     * it.
     */
    void add_card(){
    	Bitmap t,t2;
     t=sample.large(card[act_now2],125,250);
    	Monster m=got;
    	    // got is set only by check_act's purchase, which is also the only place act_now
    	    // becomes 8, so it is filled whenever this page shows.
    	    t2=sample.large(monl[m.M_num],105,105); 
    	    Card card=shop[act_now2];
    	    canvas2.drawBitmap(t, 280, 70, paint);
    	    paint.setARGB(255,100, 100, 100);
    	    canvas2.drawRect(290,110, 395,215,paint);
    	    paint.setColor(Color.WHITE);
    	    canvas2.drawRect(300,120, 385,205,paint);
    	    canvas2.drawBitmap(
    	    			t2, 290,110 , paint);
    	   // The card was drawn and granted at the purchase; any tap returns to the shop.
    }
    /**
     * Card page: a 3x5 grid of the player's cards, an action button and a detail panel for the
     * selected card.
     */
    void paint4(){//card
    	int t,t2;
    	int t3=act_now3+act_now2;
    	canvas2.drawBitmap(S_unit[3],240,20,
  			  paint);
    	if(!throw_check)
    	      	canvas2.drawBitmap(S_unit[1],250,355,
    			  paint); 
    		else   	canvas2.drawBitmap(S_unit[2],250,355,
    				  paint); 
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(20);
    	String s=sample.add_space(player.card_sum+"",3)+"/"+
		sample.add_space(card_max+"",3);
    	canvas2.drawText(s,
				   295,415, paint);
    	// Cells are numbered column-major at a 60-pixel pitch: cell i sits in column i/5 and row
    	// i%5, so cell 7 is at (310,170).
    	for(int i=0;i<15;i++){
    		t=i/5;t2=i%5;
    		 if(i==act_now3)paint.setARGB(255, 255, 180, 180);
		     else paint.setColor(Color.WHITE);
    		canvas2.drawRect(t*60+250,t2*60+50, t*60+305,t2*60+105,paint);
    	}
    	// act_now2 is the index of the first card shown; paging moves it by five, shifting the
    	// grid by one column.
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+15;i++){
    		t=(i-act_now2)/5;t2=(i-act_now2)%5;
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp,t*60+250,t2*60+50, paint);
    	}
    	// The selected card is player.card[act_now2+act_now3]; a cleared selection (-1) or an
    	// index past card_sum leaves the detail panel undrawn.
    	if(act_now3!=-1&&t3<card_max&&t3<player.card_sum&&player.card[t3].M_num!=0){
    		M_now = player.card[t3];
    		int n=M_now.M_num;
   	 	   // act_now4 picks the button: 0 sell, 1 train, 2 evolve, whose label depends on the
   	 	   // evolution result.
   	 	   if(act_now4==0||act_now4==1){
   	 	   		if(sample.english){	
   	 	   			if(act_now4==0)s="Sell";
   	 	   			else if(act_now4==1)s="Train";}
   	 	   		else{
	 	   		if(act_now4==0)s="販賣";
	 	   		else if(act_now4==1)s="訓練";}
				
		   	    paint.setColor(Color.BLACK);
		   	    paint.setTextSize(32);
		   			canvas2.drawText(s,305,382, paint);
   	 	    }
			else{
				// evolution returns 1 when the monster has no evolution entry, 2 when it is ready
				// and 3 when its level is too low.
				evlution_check=evolution(M_now);
				paint.setTextSize(25);
				if(evlution_check==1){
					paint.setColor(Color.RED);
					if(sample.english)s="Can't ";
					else s="不可進化";
					canvas2.drawText(s,290,382, paint);
				}
				else if(evlution_check==2){
					paint.setColor(Color.BLACK);
					if(sample.english)s="Evolution";
					else s="進化";
					canvas2.drawText(s,310,382, paint);
				}
				else{
					paint.setColor(Color.RED);
					if(sample.english)s="Can't ";
					else s="等級不足";
					canvas2.drawText(s,290,382, paint);
					}
			}
			canvas2.drawBitmap(S_unit[4],0,460, paint);
		   	    paint.setARGB(255, 100, 100, 100);
   				canvas2.drawRect(20,480, 140,600,paint);
   				paint.setColor(Color.WHITE);
   				canvas2.drawRect(30,490, 130,590,paint);
   		  	    tmp=sample.large(monl[player.card[t3].M_num],120,120);
   				canvas2.drawBitmap(tmp,20,480,paint);
   				paint.setTextSize(20);
   				paint.setColor(Color.BLACK);
				for(int i=0;i<7;i++){
					int dx=160;int dy=i*20+490;
					paint.setColor(Color.BLACK);
					if(i==0)
						canvas2.drawText("LV:"+M_now.real_lv,dx,dy, paint);
					else if(i==1){
							// Each stat's colour shows the sign of its modifier: green when
							// negative, red when positive, black when zero.
							if( M_now.b_hp<0)paint.setColor(Color.GREEN);
		   					 else if( M_now.b_hp>0)paint.setColor(Color.RED);
		   					canvas2.drawText("Hp:"+ M_now.hp,dx,dy, paint);
					}
					else if(i==2){
						if( M_now.b_atk<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_atk>0)paint.setColor(Color.RED);
							canvas2.drawText("A:"+(M_now.atk+M_now.b_atk),dx,dy, paint);
					
				}
					else if(i==3){
						if( M_now.b_def<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_def>0)paint.setColor(Color.RED);
							canvas2.drawText("D:"+(M_now.def+M_now.b_def),dx,dy, paint);
					}
					else if(i==4){
						if( M_now.b_move<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_move>0)paint.setColor(Color.RED);
							canvas2.drawText("M:"+(M_now.move+M_now.b_move),dx,dy, paint);
					}
					else if(i==5){
						if( M_now.b_see<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_see>0)paint.setColor(Color.RED);
							canvas2.drawText("S:"+(M_now.see+M_now.b_see),dx,dy, paint);
					}
					else if(i==6)
						canvas2.drawText("R:"+ M_now.range1+"/"+M_now.range2,dx,dy, paint);
					
		   		 	   }
				for(int i=0;i<5;i++){
					int dx=260;int dy=i*20+490;
					paint.setColor(Color.BLACK);
					if(i==0){
						if( M_now.star!=0)paint.setARGB(255,150, 0, 250);
	   					canvas2.drawText("Name:"+ M_now.name,dx,dy, paint);
					}
					else if(i==1)
						canvas2.drawText("Skill:"+ skill[n].name,dx,dy, paint);
					else if(i==2)
						canvas2.drawText("CD:"+ M_now.cd_max,dx,dy, paint);
					else if(i==3){
						if(sample.english){
	   					// The skill text wraps every 20 characters in English and every 10
	   					// otherwise, each chunk 20 pixels lower; a 45-character English text gives
	   					// three lines at j=0, 20 and 40, the last one substring(40).
	   					for(int j=0;j<skill[n].intro.length();j+=20){
	   						dy=i*20+490+(j/20)*20;
	   						if(skill[n].intro.length()<j+20)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+20),dx,dy, paint);
	   					}
						}
						else{
	   					for(int j=0;j<skill[n].intro.length();j+=10){
	   						dy=i*20+490+(j/10)*20;
	   						if(skill[n].intro.length()<j+10)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+10),dx,dy, paint);
	   					}
						}
				}
	  }
				   paint.setARGB(255, 200, 200, 200);
					canvas2.drawRect(
							20,610,140,620,paint);
					 // Card exp bar 120 pixels wide: exp 50 of need 200 gives 30 pixels.
					 int t_exp=(player.card[t3].exp*120)/player.card[t3].need;
					 paint.setARGB(255, 255, 255, 0);
					 canvas2.drawRect(
							20,610,20+t_exp,620,paint);
					 
    	}
    	// Arrows 1 and 3 always show, matching the vertical swipe that cycles act_now4; arrows 0
    	// and 2 follow the same bounds motion uses for paging.
    	paint_arrow(1);paint_arrow(3);
    	if(act_now2!=0)paint_arrow(0);
    	if(act_now2+5<player.card_sum)paint_arrow(2);
	    
    }

    /**
     * Refine picker: same grid, paging and detail panel as paint4, but the button only offers
     * refining, refused for monsters already refined (star not 0), which is the same test
     * check_act makes before opening check_offer.
     */
    void paint5_1(){//精煉畫面
    	int t;
    	int t3=act_now3+act_now2;
    	if(sample.english){
    	}
    	canvas2.drawBitmap(S_unit[3],240,20,
  			  paint);
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(20);
    	String s=sample.add_space(player.card_sum+"",3)+"/"+
		sample.add_space(card_max+"",3);
    	canvas2.drawText(s,
				   295,415, paint);
    	for(int i=0;i<15;i++){
    		t=i/5;
    		int t2=i%5;
    		 if(i==act_now3)paint.setARGB(255, 255, 180, 180);
		     else paint.setColor(Color.WHITE);
    		canvas2.drawRect(t*60+250,t2*60+50, t*60+305,t2*60+105,paint);
    	}
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+15;i++){
    		t=(i-act_now2)/5;int t2=(i-act_now2)%5;
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp,t*60+250,t2*60+50, paint);
    	}
    	if(act_now3!=-1&&t3<card_max&&t3<player.card_sum&&player.card[t3].M_num!=0){
    		M_now = player.card[t3];
    		int n=M_now.M_num;
   	 	    canvas2.drawBitmap(S_unit[1],250,355,paint);
				
    	    evlution_check=evolution(M_now);
			paint.setTextSize(25);
			if( M_now.star!=0){
				paint.setColor(Color.RED);
				if(sample.english)s="Can't ";
				else s="不可精煉";
		   			canvas2.drawText(s,290,382, paint);
			}
			else{
				paint.setColor(Color.BLACK);
				if(sample.english)s="Evolution";
				else s="精煉";
	   			canvas2.drawText(s,310,382, paint);
			}
			
			canvas2.drawBitmap(S_unit[4],0,460, paint);
		   	    paint.setARGB(255, 100, 100, 100);
   				canvas2.drawRect(20,480, 140,600,paint);
   				paint.setColor(Color.WHITE);
   				canvas2.drawRect(30,490, 130,590,paint);
   		  	    tmp=sample.large(monl[player.card[t3].M_num],120,120);
   				canvas2.drawBitmap(tmp,20,480,paint);
   				paint.setTextSize(20);
	   		 	   paint.setColor(Color.BLACK);
	   		 	   
				for(int i=0;i<7;i++){
					int dx=160;int dy=i*20+490;
					paint.setColor(Color.BLACK);
					if(i==0)
						canvas2.drawText("LV:"+M_now.real_lv,dx,dy, paint);
					else if(i==1){
						if( M_now.b_hp<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_hp>0)paint.setColor(Color.RED);
	   					canvas2.drawText("Hp:"+ M_now.hp,dx,dy, paint);}
					
					else if(i==2){
						if( M_now.b_atk<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_atk>0)paint.setColor(Color.RED);
						canvas2.drawText("A:"+(M_now.atk+M_now.b_atk),dx,dy, paint);
				
			}
					else if(i==3){
						if( M_now.b_def<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_def>0)paint.setColor(Color.RED);
						canvas2.drawText("D:"+(M_now.def+M_now.b_def),dx,dy, paint);}
					else if(i==4){
						if( M_now.b_move<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_move>0)paint.setColor(Color.RED);
						canvas2.drawText("M:"+(M_now.move+M_now.b_move),dx,dy, paint);	}
					else if(i==5){
						if( M_now.b_see<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_see>0)paint.setColor(Color.RED);
						canvas2.drawText("S:"+(M_now.see+M_now.b_see),dx,dy, paint);}
					else if(i==6)
						canvas2.drawText("R:"+ M_now.range1+"/"+M_now.range2,dx,dy, paint);
					
		   		 	   }
				for(int i=0;i<5;i++){
					int dx=260;int dy=i*20+490;paint.setColor(Color.BLACK);
					if(i==0){
						if( M_now.star!=0)paint.setARGB(255,150, 0, 250);
	   					canvas2.drawText("Name:"+ M_now.name,dx,dy, paint);
					}
					else if(i==1)
						canvas2.drawText("Skill:"+ skill[n].name,dx,dy, paint);
					else if(i==2)
						canvas2.drawText("CD:"+ M_now.cd_max,dx,dy, paint);
					else if(i==3){
						if(sample.english){
	   					for(int j=0;j<skill[n].intro.length();j+=20){
	   						dy=i*20+490+(j/20)*20;
	   						if(skill[n].intro.length()<j+20)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+20),dx,dy, paint);
	   					}
						}
						else{
	   					for(int j=0;j<skill[n].intro.length();j+=10){
	   						dy=i*20+490+(j/10)*20;
	   						if(skill[n].intro.length()<j+10)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+10),dx,dy, paint);
	   					}
						}
					}
					
				}

				   paint.setARGB(255, 200, 200, 200);
					canvas2.drawRect(
							20,610,140,620,paint);
					 int t_exp=(player.card[t3].exp*120)/player.card[t3].need;
					 paint.setARGB(255, 255, 255, 0);
					 canvas2.drawRect(
							20,610,20+t_exp,620,paint);
					 
    	}
    	if(act_now2!=0)paint_arrow(0);
    	if(act_now2+5<player.card_sum)paint_arrow(2);
    }
    /**
     * Refine menu with four rows (refine, steps, explanation, effect list); each row spans
     * y=i*50+50 to i*50+99, the ranges check_act tests on page 5.
     */
    void paint5(){
    	String s="";
    	canvas2.drawBitmap(S_unit[3],240,20,
  			  paint);
    	for(int i=0;i<4;i++){
    		if(i==0)s="精煉";
    		else if(i==1)s="步驟";
    		else if(i==2)s="說明";
    		else if(i==3)s="查詢";
    		canvas2.drawBitmap(S_unit[1],250,i*50+50,
  				  paint);
    		paint.setColor(Color.BLACK);
			paint.setTextSize(32);
    		canvas2.drawText(s,300,i*50+79, paint);

    	}
    	
    }
    /**
     * Lookup page: an 18-cell grid, six per column, of monster numbers from act_now2+1 up to
     * mon_max, showing base stats for known monsters.
     */
    void paint6(){//查詢模式
    	int t,t2;
    	// Monster number of the selected cell: offset 12 and cell 4 give monster 17.
    	int t3=act_now3+1+act_now2;
    	canvas2.drawBitmap(S_unit[3],240,20,
  			  paint);
    	for(int i=0;i<18;i++){
    		t=i/6;t2=i%6;
    		if(i==act_now3)paint.setARGB(255, 255, 180, 180);
    		else paint.setColor(Color.WHITE);
    		canvas2.drawRect(t*60+250,t2*60+50, t*60+305,t2*60+105,paint);
    	}
    	for(int i=act_now2;i<sample.mon_max&&i<act_now2+18;i++){
    		if(!player.know[i+1])tmp=sample.large(random, 55,55);
    		else tmp=sample.large(monl[i+1], 55,55);
    		t=(i-act_now2)/6;t2=(i-act_now2)%6;
    		canvas2.drawBitmap(tmp,t*60+250,t2*60+50, paint);
    	}
    	// Details come from sample.basic, the unmodified base stats, so no modifier colours apply
    	// here.
    	if(t3<=sample.mon_max&&player.know[t3]){
    		M_now=sample.basic[t3];
    		int n=M_now.M_num;
   	 	    
			canvas2.drawBitmap(S_unit[4],0,460, paint);
		   	    paint.setARGB(255, 100, 100, 100);
   				canvas2.drawRect(20,480, 140,600,paint);
   				paint.setColor(Color.WHITE);
   				canvas2.drawRect(30,490, 130,590,paint);
   		  	    tmp=sample.large(monl[M_now.M_num],120,120);
   				canvas2.drawBitmap(tmp,20,480,paint);
   				paint.setTextSize(20);
   				paint.setColor(Color.BLACK);
				for(int i=0;i<7;i++){
					int dx=160;int dy=i*20+490;
					if(i==0)
						canvas2.drawText("LV:"+M_now.real_lv,dx,dy, paint);
					else if(i==1)
						canvas2.drawText("HP:"+ M_now.hp_max,dx,dy, paint);
					else if(i==2)
						canvas2.drawText("A:"+ M_now.atk,dx,dy, paint);
					else if(i==3)
						canvas2.drawText("D:"+ M_now.def,dx,dy, paint);
					else if(i==4)
						canvas2.drawText("M:"+ M_now.move,dx,dy, paint);
					else if(i==5)
						canvas2.drawText("S:"+ M_now.see,dx,dy, paint);
					else if(i==6)
						canvas2.drawText("R:"+ M_now.range1+"/"+M_now.range2,dx,dy, paint);
					
		   		 	   }
				for(int i=0;i<5;i++){
					int dx=260;int dy=i*20+490;
					if(i==0)
						canvas2.drawText("Name:"+ M_now.name,dx,dy, paint);
					else if(i==1)
						canvas2.drawText("Skill:"+ skill[n].name,dx,dy, paint);
					else if(i==2)
						canvas2.drawText("CD:"+ M_now.cd_max,dx,dy, paint);
					else if(i==3){
						if(sample.english){
	   					for(int j=0;j<skill[n].intro.length();j+=20){
	   						dy=i*20+490+(j/20)*20;
	   						if(skill[n].intro.length()<j+20)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+20),dx,dy, paint);
	   					}
						}
						else{
	   					for(int j=0;j<skill[n].intro.length();j+=10){
	   						dy=i*20+490+(j/10)*20;
	   						if(skill[n].intro.length()<j+10)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+10),dx,dy, paint);
	   					}
						}
					}
					
				}

				
    	}
    	if(act_now2!=0)paint_arrow(0);
    	if(act_now2+6<sample.mon_max)paint_arrow(2);
    }
    /**
     * Evolution table from sample; entries 1 to evo_max-1 are searched.
     */
    Evolution[] evolution;
    /**
     * Finds the first entry whose num1 matches the monster: with an entry at level 20, a level-15
     * monster gets 3 and a level-20 one gets 2; no match gives 1.
     */
    int evolution(Monster m){
    	int i;
    	int max=sample.evo_max;
    	 	for(i=1;i<max;i++){
    	 		if(m.M_num==evolution[i].num1){
    	 		if(m.real_lv<evolution[i].lv) return 3;
    	 		else return 2;//turn 2 if can evolution 
    		}
    	 	}
    	return 1;
    }
    /**
     * Same scan as evolution but with no level check: marks the evolved form as known and returns
     * its number, or 0 when there is none. check_act calls it only after evolution returned 2.
     */
    int evolution2(Monster m){
    	int max=sample.evo_max;
    	 	for(int i=1;i<max;i++){
    	 		if(m.M_num==evolution[i].num1){
    	 				player.know[evolution[i].num2]=true;
    	 		return evolution[i].num2;}
    }
    	 	return 0;
    }
    /**
     * Paired by index, (a[k], b[k]) gives the four axis-aligned unit steps.
     */
    int[] a = {1,-1, 0, 0   };
    int[] b = {0, 0, 1,-1   };

    /**
     * Party page drawn in place of the menu: the task's party slots on the left with go and back
     * buttons, the card roster on the right, and a detail panel below.
     */
    void paint11(){
    	int t,t2,t3=act_now3+act_now2;
    	String s="";
    	int max=task_now.enemy_num;
    	canvas2.drawBitmap(S_unit[3],20,20,
  			  paint);
    	canvas2.drawBitmap(S_unit[3],240,20,
    			paint);
    	for(int i=0;i<2;i++){
    		if(i==0)s="出發";
    		else if(i==1)s="返回";
    	canvas2.drawBitmap(S_unit[1],30,i*50+310, paint);
    	paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		canvas2.drawText(s,80,i*50+339, paint);
		}
    	// Slots are placed four per column from (30,50), one cell for each of the task's enemy_num
    	// slots.
    	for(int i=0;i<max;i++){
    		t=i/4; t2=i%4;
    		if(i==act_now4)paint.setARGB(255, 255, 180, 180);
    		else paint.setColor(Color.WHITE);
    		canvas2.drawRect(t*60+30,t2*60+50, t*60+85,t2*60+105,paint);
    		if(enem_num[i]!=-1){
    			tmp=sample.large(monl[player.card[enem_num[i]].M_num], 55,55);
        		canvas2.drawBitmap(tmp,t*60+30,t2*60+50, paint);
    		}
    	}
    	// Roster cells go six per column; cards already in the party are gray, which wins over the
    	// selection highlight.
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+18;i++){
    		t=(i-act_now2)/6;t2=(i-act_now2)%6;
    		if(player.card[i].go)paint.setARGB(255, 200, 200, 200);
    		else if(i==t3)paint.setARGB(255, 255, 180, 180);
    		else paint.setColor(Color.WHITE);
    		canvas2.drawRect(t*60+250,t2*60+50, t*60+305,t2*60+105,paint);
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp,t*60+250,t2*60+50, paint);
    	}
    	
    	int n;
    	// The panel shows the selected roster card first, otherwise the selected slot's card, and
    	// draws nothing when neither is set.
    	if(act_now3!=-1&&t3<card_max&&t3<player.card_sum&&player.card[t3].M_num!=0){
    		M_now = player.card[t3];
    		n=M_now.M_num;
    }
    	else {
    		if(act_now4!=-1&&act_now4<task_now.enemy_num&&enem_num[act_now4]!=-1){
    			M_now = player.card[enem_num[act_now4]];
        		n=M_now.M_num;
    		}
    		else return;
    	}
    	if(M_now==null)return;
				canvas2.drawBitmap(S_unit[4],0,460, paint);
		   	    paint.setARGB(255, 100, 100, 100);
   				canvas2.drawRect(20,480, 140,600,paint);
   				paint.setColor(Color.WHITE);
   				canvas2.drawRect(30,490, 130,590,paint);
   		  	    tmp=sample.large(monl[M_now.M_num],120,120);
   				canvas2.drawBitmap(tmp,20,480,paint);
   				paint.setTextSize(20);
	   		 	   paint.setColor(Color.BLACK);
				for(int i=0;i<7;i++){
					int dx=160;int dy=i*20+490;
					paint.setColor(Color.BLACK);
					if(i==0)
						canvas2.drawText("LV:"+M_now.real_lv,dx,dy, paint);
					else if(i==1){
						if( M_now.b_hp<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_hp>0)paint.setColor(Color.RED);
	   					canvas2.drawText("Hp:"+ M_now.hp,dx,dy, paint);}
					
					else if(i==2){
						if( M_now.b_atk<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_atk>0)paint.setColor(Color.RED);
						canvas2.drawText("A:"+(M_now.atk+M_now.b_atk),dx,dy, paint);
				
			}
					else if(i==3){
						if( M_now.b_def<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_def>0)paint.setColor(Color.RED);
						canvas2.drawText("D:"+(M_now.def+M_now.b_def),dx,dy, paint);}
					else if(i==4){
						if( M_now.b_move<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_move>0)paint.setColor(Color.RED);
						canvas2.drawText("M:"+(M_now.move+M_now.b_move),dx,dy, paint);	}
					else if(i==5){
						if( M_now.b_see<0)paint.setColor(Color.GREEN);
	   					 else if( M_now.b_see>0)paint.setColor(Color.RED);
						canvas2.drawText("S:"+(M_now.see+M_now.b_see),dx,dy, paint);}
					else if(i==6)
						canvas2.drawText("R:"+ M_now.range1+"/"+M_now.range2,dx,dy, paint);
					
		   		 	   }
				for(int i=0;i<5;i++){
					int dx=260;int dy=i*20+490;
					paint.setColor(Color.BLACK);
					if(i==0){
						if( M_now.star!=0)paint.setARGB(255,150, 0, 250);
	   					canvas2.drawText("Name:"+ M_now.name,dx,dy, paint);
					}
					else if(i==1)
						canvas2.drawText("Skill:"+ skill[n].name,dx,dy, paint);
					else if(i==2)
						canvas2.drawText("CD:"+ M_now.cd_max,dx,dy, paint);
					else if(i==3){
						if(sample.english){
	   					for(int j=0;j<skill[n].intro.length();j+=20){
	   						dy=i*20+490+(j/20)*20;
	   						if(skill[n].intro.length()<j+20)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+20),dx,dy, paint);
	   					}
						}
						else{
	   					for(int j=0;j<skill[n].intro.length();j+=10){
	   						dy=i*20+490+(j/10)*20;
	   						if(skill[n].intro.length()<j+10)
	   						 canvas2.drawText(""+skill[n].intro.substring(j),dx,dy, paint);
	   						else  canvas2.drawText(""+skill[n].intro.substring(j,j+10),dx,dy, paint);
	   					}
						}
					}
					
				}

				   paint.setARGB(255, 200, 200, 200);
					canvas2.drawRect(
							20,610,140,620,paint);
					 int t_exp=(M_now.exp*120)/M_now.need;
					 paint.setARGB(255, 255, 255, 0);
					 canvas2.drawRect(
							20,610,20+t_exp,620,paint);
					 
					 

    }
    
    /**
     * Collects party members in slot order, skipping empty slots: enem_num {4,-1,7} gives
     * {card[4], card[7]}. Returns null when every slot is empty, and check_act then does not start
     * the quest.
     */
    Monster[] set_go(Task task){
    	int sum=0,max=task.enemy_num;
    	for(int i=0;i<max;i++){
    		if(enem_num[i]!=-1)sum++;
    	}
    	if(sum!=0){
    		Monster[] mon=new Monster[sum];int count=0;
    		for(int i=0;i<max;i++){
    			if(enem_num[i]!=-1)mon[count++]=player.card[enem_num[i]];
        	}
    		return mon;
    	}
    	else return null;
    }
    
    /**
     * Handles a swipe by its X and Y deltas; true means the swipe was used. Pages 1, 3, 4, 6, 11
     * and 51 need more than 50 pixels on the axis they use and otherwise return false; the
     * remaining pages report any movement over 20 pixels as used without changing anything.
     */
    boolean motion(int X,int Y){
    	if(act_now==3){
        	if(X<-50){
            	// Cycles forward through shop cards 1..7: 7 becomes 1, 3 becomes 4.
            	act_now2=act_now2%7+1;
    			repain();
    			return true;
            }
            else if(X>50){
            	// Cycles backward: 1 becomes 7, 4 becomes 3.
            	act_now2=(act_now2+5)%7+1;
    			repain();
    			return true;
            }
    	}
    	else if(act_now==1){
    		if(Y<-50){
    			// Advances by six, so a seven-row page keeps one row in view, while a full page
    			// remains; otherwise it snaps to the last page. With task_max 20 the offset goes
    			// 0, 6, 12, then 13.
    			if(act_now3+13<sample.task_max){
    				act_now3+=6;
    				repain();
    			}
    			else{
    				act_now3=sample.task_max-7;
    				repain();
    			}
    			return true;
    		}
    		else if(Y>50){
    			if(act_now3-6>=0){
    				act_now3-=6;
    				repain();
    			}
    			else{act_now3=0;repain();}
    			return true;
    		}
    		
    	}
    	else if(act_now==6){
    		if(X<-50){
    			if(act_now2+6<sample.mon_max){
    			act_now2+=6;
    			repain();
    			}
    			return true;
    		}
    		else if(X>50){
    			if(act_now2-6>=0){
    			act_now2-=6;
    			repain();
    			}
    			return true;
    		}
    	}
    	else if(act_now==4){
    		if(X<-50){
    			if(act_now2+5<player.card_sum){
    			act_now2+=5;
    			repain();
    			}
    			return true;
    		}
    		else if(X>50){
    			if(act_now2-5>=0){
    			act_now2-=5;
    			repain();
    			}
    			return true;
    		}
    		else if(Y<-50||Y>50){
    			// Either vertical direction steps act_now4 through 0, 2, 1 and back to 0.
    			act_now4=(act_now4+2)%3;
    			repain();
    			return true;
    		}
    		else if(Y>50){
    			act_now4=(act_now4+1)%3;
    			repain();
    			return true;
    		}
    	}
    	else if(act_now==11){
    		// The party roster pages by six, one column of its grid.
    		if(X<-50){
    			if(act_now2+6<player.card_sum){
    				act_now2+=6;
    				repain();
    				}
    				return true;
    		}
    		else if(X>50){
    			if(act_now2-6>=0){
    				act_now2-=6;
    				repain();
    				}
    				return true;
    		}
    	}
    	
    	else  if(act_now==51){
    		if(X<-50){
    			if(act_now2+5<player.card_sum){
    			act_now2+=5;
    			repain();
    			}
    			return true;
    		}
    		else if(X>50){
    			if(act_now2-5>=0){
    			act_now2-=5;
    			repain();
    			}
    			return true;
    		}
	    	}
    	else if(X<-20||X>20||Y<-20||Y>20)	{
    		return true;    	
    		}
    	return false;
    }
    /**
     * Builds the menu rectangles, 180 by 49 pixels at x=40 and y=50+i*50, so rectangle i matches
     * menu row i and page i+1; act_shop covers the buy button drawn at (250,360).
     */
    void rect_set(){
    	act=new Rect[7];
    	for(int i=0;i<7;i++){
    		act[i]=new Rect(40,50+i*50,40+180,50+i*50+49);
    	}
    	act_shop=new Rect(250,360,250+180,400);
    }
	/**
	 * The background is rescaled to the full 480x640 layout on every frame.
	 */
	void draw_back(){
		tmp=large(S_back,480,640);
		canvas2.drawBitmap(tmp, 0, 0, null);
		
	}
		  /**
		   * Ignores the measure specs and always reports the size set by reset.
		   */
		  @Override
		    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){     
		        setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);     
		    } 
		  
		  /**
		   * Scales a bitmap to exactly x1 by y1, with non-positive sizes raised to 1: 200x100
		   * scaled to 480x120 uses factors 2.4 and 1.2.
		   */
		  Bitmap large(Bitmap b,int x1, int y1){
				if(y1<=0)y1=1;
		        if(x1<=0)x1=1;
		        float scalex=(float)x1/b.getWidth();
		        float scaley=(float)y1/b.getHeight();
		        Matrix smatrix=new Matrix();
		        smatrix.postScale(scalex,scaley);
		        return Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),smatrix,true);
		} 
		  void paint_arrow(int x){//x決定箭頭的旋轉角度(x*90度)及位置
			   // Half-transparent: arrow 0 is drawn at (410,200), 1 at (310,410), 2 at (210,200)
			   // and 3 at (310,0).
			   paint.setARGB(160,255,255,255);
			  tmp= rotate(arrow, x*90);
			  if(x==0)canvas2.drawBitmap(tmp, 410,200, paint);
			  if(x==1)canvas2.drawBitmap(tmp, 310,410, paint);
			  if(x==2)canvas2.drawBitmap(tmp, 210,200, paint);
			  if(x==3)canvas2.drawBitmap(tmp, 310,0, paint);
		}
		   /**
		    * Rotates about the origin; createBitmap fits the result to the rotated bounds, so a
		    * 90-degree turn swaps width and height.
		    */
		   Bitmap rotate(Bitmap b, int degrees) {
		            int bmpWidth = b.getWidth();
		            int bmpHeight = b.getHeight();
		            Matrix m = new Matrix();
		            m.setRotate(degrees);
		           return Bitmap.createBitmap(b, 0, 0, bmpWidth, bmpHeight, m, true);
		    }
		  /**
		   * Draws the current page into canvas2 first, then copies the 480x640 layout region of
		   * g_all onto the surface, scaled by rate.
		   */
		  void repain(){
		    	SurfaceHolder surfaceHolder = holder;
		    	onMyDraw();
		        try {
		            canvas = surfaceHolder.lockCanvas(null);
		            synchronized (surfaceHolder) {
		            	// The crop has to lie inside g_all; if it doesn't, createBitmap throws,
		            	// the exception is printed below and the canvas is still posted by the
		            	// finally block.
		            	tmp=Bitmap.createBitmap(g_all, view_x, view_y, 480,640);
		            	tmp=large(tmp, (int)(rate*480),(int)(rate*640));
		            	canvas.drawBitmap(tmp, 0,0,null);	
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }finally{
		            // lockCanvas returns null while the surface isn't ready, and only a locked
		            // canvas may be unlocked.
		            if(canvas != null){
		                surfaceHolder.unlockCanvasAndPost(canvas);
		            }
		        }
		    }
		     
		  /**
		   * Handles a tap. Coordinates are mapped into the 480x640 layout, the current page's hit
		   * areas are tested, and taps no page uses fall through to the left menu.
		   */
		  void check_act(int x,int y){
			  // Screen to layout: with rate 1.5, a tap at (450,120) becomes (300,80).
			  x=(int)(x/rate);
			  y=(int)(y/rate);
			  // task_now is refreshed from the current selection before the hit tests, so the go
			  // button acts on the task the page shows.
			  if(act_now==1){task_now=task[act_now2+act_now3+1];
				  if(x>=250&&x<=425&&y>=50&&y<=400){
					  // Row from y: y=180 gives row 2; a row past the end of the task list clears
					  // the selection to -1.
					  act_now2=(y-50)/50;
					  if(act_now2+act_now3>=task_max)act_now2=-1;
					  repain();
					  return;
		    	}
				  else  if(x>380&&x<=460&&y>=540&&y<=620&&
						  act_now2!=-1&&player.lv>=task_now.lv){
					  // Prepares the party page: one empty slot per enemy, every card's go flag
					  // cleared, no roster card selected and slot 0 selected.
					  int t=task_now.enemy_num;
					  enem_num=new int[t];
					  for(int i=0;i<t;i++)enem_num[i]=-1;
					  for(int i=0;i<player.card_sum;i++)player.card[i].go=false;
					act_now=11;act_now3=-1;act_now4=0;act_now2=0;
					  repain();
					  return;
			    	}
		    	}
			  else if(act_now==8){act_now=3;repain();return;}
			  else if(act_now==3){
				  
		    		if( act_shop.contains(x, y)){
		    	 // A purchase needs enough gold, the card's level requirement and a free slot
		    	 // below card_max. After the charge the card is drawn and granted; page 8 shows it.
		    	 if(player.money1+1>=shop[act_now2].money&&
		    			 player.lv >=shop[act_now2].lv&&
		    			 player.card_sum<card_max){
		    		 	 player.money1-=shop[act_now2].money;
		    			 player.money=player.money1+1;
		    			 got=shop[act_now2].get_card();
		    			 player.add_card(got);
		    				   act_now=8;
		    		 }
		    		 // A failed purchase stays on the shop page and simply redraws.
		    		 repain();
		    		 return;
			  }}
			  
			  else if(act_now==4){
				if(x>=250&&x<430&&y>=50&&y<350){
					// Cell = column*5 + row: a tap at (320,200) gives 1*5+2 = 7. The bounds allow
					// three columns and five rows, as drawn by paint4.
					act_now3=(x-250)/60*5+(y-50)/60;
					throw_check=false;repain();
					return;
				}
				else if(x>=255&&x<=435&&y>=350&&y<=390){int t2 =act_now3+act_now2;
					if(act_now4==2){
						if(x>=255&&x<=435&&y>=350&&y<=390){t2 =act_now3+act_now2;
					if(act_now3>=0&&t2<player.card_sum&&player.card_num[t2]!=0){evlution_check=evolution(player.card[t2]);
							// Evolving builds a fresh Monster from the base stats of the evolved
							// number, then restores the old refine star on it.
							if(evlution_check==2){int star = player.card[t2].star;
							int change= evolution2(player.card[t2]);
								player.card_num[t2]=change;
								player.card[t2]=new Monster(sample.basic[change],0,1,1);
								player.card[t2].set_star(star);
							}
						}
						repain();
						}}
					else{
				if(act_now3>=0&&t2<player.card_sum&&player.card_num[t2]!=0){
					  // Sell and train both go through delete, which picks the dialog from
					  // act_now4.
					  delete(t2);
				}}
				return;
				}		    }
			  else if(act_now==6){
				  	if(x>=250&&x<430&&y>=50&&y<410){
						// Lookup cells are six per column, so the cell is column*6 + row.
						act_now3=(x-250)/60*6+(y-50)/60;
						throw_check=false;repain();
						return;
			  	}}
			  else if(act_now==5){
					 for(int i=0;i<4;i++){
				    		if(x>=260 &&y>=i*50+50&&x<=440&&y<=i*50+99){
				    			// Rows 1 to 3 only show explanation alerts; row 0 opens the refine
				    			// picker at the start of the list.
				    			if(i==1)sample.alert("精煉步驟", "1.點選想精練的魔物\n"+
				   "2.系統會計算相同的魔物等級1且未精煉過的魔物數量並顯示成功率\n"+
				   "3.確定是否精練\n4.獻上魔物並繳交30000", "返回");
				    			else if(i==2)sample.alert("精煉說明", 
				    	"精煉能使某隻魔物變得更為強大,但須獻上相同種類等級1未精煉的魔物及金錢30000,"+
				    	"獻上數量越高成功率越高,所獲得的能力一律隨機,精煉成功的魔物便不可在精煉",
				    			"返回");
				    			else if(i==3)sample.alert("精煉列表",
				    					"兇殘:攻擊力+15%\n"+
				    					"堅硬:提升防禦+15%\n"+
				    					"鷹眼:視野+1\n"+
				    					"神速:移動+1\n"+
				    					"強壯:每等級多+1血量\n"+
				    					"順發:技能CD-1\n"+
				    					"特效:治療效果及部份buff效果提升20%\n"+
				    					"魔力:魔法傷害+20%\n"+
				    					"護法:抵擋額外20%魔法傷害",
				    					"返回");
				    			else if(i==0){act_now=51;act_now2=0;
				    		act_now3=0;
				    			}
				    			
				    			repain();return;}}
		    	}
			  else if(act_now==51){
				 // This tap does not return here; it falls through to the menu test and the
				 // repaint at the end.
				 if(x>=250&&x<430&&y>=50&&y<350){
						act_now3=(x-250)/60*5+(y-50)/60;
						throw_check=false;
			  	}
				  else if(x>=255&&x<=435&&y>=350&&y<=390){int t;
						t=act_now3+act_now2;
					// Only unrefined cards open check_offer, and the page switches back to the
					// main menu while its dialog is open.
					if(act_now3>=0&&t<player.card_sum&&player.card_num[t]!=0){if( player.card[t].star==0){Monster m = player.card[t];check_offer(m);act_now=0;
					}}
					repain();return;}}
			  else if(act_now==11){
				  if(x>=30&&x<210&&y>=50&&y<290){
				    	int t=act_now4;
						 act_now3=-1;
						 // Slot cell = column*4 + row. Tapping the already selected slot again
						 // empties it; the length check is needed because the grid has 12 cells
						 // but the task may have fewer slots.
						 act_now4=(x-30)/60*4+(y-50)/60;
						if(t==act_now4){
							if(act_now4<enem_num.length&&enem_num[act_now4]!=-1){
								player.card[enem_num[act_now4]].go=false;enem_num[act_now4]=-1;
							}
						}
						repain();
						return ;
				    }
				  else if(x>=30&&x<=210&&y>=310&&y<=400){
					 // The lower button (y from 355) goes back to the main menu; the upper one
					 // starts the quest only when the party has at least one card, freeing this
					 // view's bitmaps first.
					 if(y>=355){
					    act_now=0;
					    	 repain();
					    	 return ;
					 }
					 else{
						 Monster[] go=set_go(task_now);
					    	if(go!=null){
					    		free();
					    	sample.new_game(go, task_now);}
					    	}
					 return ;
				  }
				  else if(x>=250&&x<=485&&y>=50&&y<410){
					    	int t=act_now3;
							 act_now4=-1;
							 // The first tap selects a roster card; a second tap on the same cell
							 // adds it to the party through set_enem.
							 act_now3=(x-250)/60*6+(y-50)/60;
							if(act_now3+act_now2<player.card_sum){
							if(t==act_now3)set_enem(act_now2+act_now3);
							repain();
					  			 }
						 }
				  return;
				  }
			  
			  // Left menu: a hit switches to page i+1 and resets that page's selection.
			  for(int i=0;i<7;i++){
				  if(act[i].contains(x,y)){
					  act_now=i+1;
					  // The quest page returns to its first page with task[1]; the shop starts at
					  // card 1; cards, refine and lookup clear their selection; the reward row
					  // opens its dialog; status needs no reset.
					  if(i==0){act_now2=0;act_now3=0;task_now=task[1];}
					 else if(i==2)act_now2=1;
					 else if(i==3){act_now2=0;act_now3=0;act_now4=0;
					 throw_check=false;}
					 else if(i==4){act_now2=0;act_now3=0;
					 throw_check=false;}
					 else if(i==5){act_now2=0;act_now3=0;
					 throw_check=false;}
					 else if(i==6){paint_reward();}
					 repain();
					 return;
				  }
			  }
			  // Taps that hit nothing only redraw.
			  repain();
		  }
		  /**
		   * Counts the sacrifices for refining m (same monster number, level 1, unrefined, not m
		   * itself) and asks for confirmation with the success rate and the 30000 cost.
		   */
		  void check_offer(final Monster m){
		    	 int num=m.M_num;int count=0;
		    	for(int i=0;i<player.card_sum;i++){
						Monster t=player.card[i];
		    			if(t.M_num==num&&t.real_lv==1&&t.star==0&&t!=m){
		    					count++;
		    			}
		    		}
		    	 // The rate grows with the count and is capped at 100: 0 gives 0, 1 gives 3, 5
		    	 // gives 20, 15 gives 75, 20 gives 100.
		    	 final int pro=Math.min(100,((count+5)/10+3)*count);
		    	 new AlertDialog.Builder( sample)  
		    		.setTitle("精煉")  
		    		.setMessage("祭品數量:"+count+"\n成功率:"+pro+"%"+"\n消耗金錢:30000")
		    		.setPositiveButton("確定", new DialogInterface.OnClickListener() {  
		    			public void onClick(DialogInterface dialog, int whichButton) {
		    				// Confirming needs 30000 gold, tested as money1+1, and at least one
		    				// sacrifice.
		    				if(player.money1+1>=30000&&pro!=0){
		    					// ra is 1..100 and success means ra <= pro, so a 20% rate succeeds
		    					// on 20 of the 100 values.
		    					int ra=(int)(Math.random()*100+1);
			    					// All sacrifices are deleted and the money is taken before the
			    					// outcome is known, so a failure still uses them up. After
			    					// each removal i steps back so the same index is checked
			    					// again, and the loop bound rereads card_sum.
			    					for(int i=0;i<player.card_sum;i++){
			    						Monster t=player.card[i];
			    						if(t.M_num==num&&t.real_lv==1&&t.star==0&&t!=m){
			    								player.delete(i);
			    								i--;
			    						}
			    					}
			    					player.money1-=30000;
			    		    		 player.money=player.money1+1;
			    					if(ra<=pro){	    						
			    						String s1=m.name;
			    						// A random refine from 1 to 9; the name is read before and
			    						// after set_star to show the change.
			    						ra=(int)(Math.random()*9+1);
			    						m.set_star(ra);
			    						String s2=m.name;
			    						sample.alert("成功", "精煉成功\n"+s1+"->"+s2, "確定");
			    					}
			    					else{
			    						sample.alert("失敗", "精煉失敗", "返回");
			    					}
			    		    		
			    					// The game is saved after both success and failure.
			    					sample.save();
		    				}
		    				else{
		    					sample.alert("失敗", "所持有的金錢不足或無祭品", "返回");
		    				}
		    		}  
		    	}).setNegativeButton("放棄",  
	    		                
	    	         new DialogInterface.OnClickListener() {
		    		            @Override
		    				public void onClick(DialogInterface dialog, int which) {
	    		            } 
		    	         }).show(); 
	    		
			}
		  
		  /**
		   * Opens the sell or train dialog for card t, chosen by act_now4, in English or Chinese.
		   * Changes happen only in the dialogs' confirm handlers, which also redraw.
		   */
		  void delete(int t){
			  int[] t2={0,20,50,100,300,1000,4000};int money;
			  Monster m = player.card[t];
			  if(sample.english){
			  if(act_now4==0){
				  // Sell price is t2[lv]*rare*rare: level 3 with rare 2 gives 100*4 = 400. t2 has
				  // seven entries, for lv 0 to 6.
				  money=t2[m.lv]*m.rare*m.rare;
				  new AlertDialog.Builder( sample) .setTitle("Sell")
				    .setMessage("Sell"+m.name+"("+money+")?")
				  	 .setPositiveButton("Determine", new DialogInterface.OnClickListener() {
		           		            @Override
		          				public void onClick(DialogInterface dialog, int which) {
		          		             player.money1+=money;
		          		          player.money=player.money1+1;
		         		            	player.delete(t);
		         		            	repain();
		           		            } 
		            }).setNegativeButton("Cancel",  
				                
		  	         new DialogInterface.OnClickListener() {
			    		            @Override
			    				public void onClick(DialogInterface dialog, int which) {
		    		            	repain();
		    		             
		           		            } 
			    	         }).show();  
			  }
			  else{
				  // A monster whose level is above the player's cannot be trained.
				  if(m.real_lv>player.lv)new AlertDialog.Builder( sample) .setTitle("Train")
				    .setMessage("Can't train someone who's level higher than messenger")
				  	 .setPositiveButton("return", new DialogInterface.OnClickListener() {
		          		            @Override
		          				public void onClick(DialogInterface dialog, int which) {
		          		             }}).show();
				  else{
				  // Training cost is ((real_lv/5)^2 + real_lv) times the exp still missing:
				  // real_lv 12, need 500 and exp 200 give (4+12)*300 = 4800. Confirming grants
				  // exactly the missing exp.
				  money=(m.real_lv/5*(m.real_lv/5)+m.real_lv)*(m.need-m.exp);
				  if(player.money1+1>=money){
					  new AlertDialog.Builder(sample) .setTitle("Train")
					    .setMessage("Train"+m.name+" Cost:"+money+" ("+player.money+")")
					  	 .setPositiveButton("Determine", new DialogInterface.OnClickListener() {
			           		            @Override
			          				public void onClick(DialogInterface dialog, int which) {
			          		             player.money1-=money;
			          		             player.money=player.money1+1;
			          		        	m.get_exp(m.need-m.exp, player.lv);
			         		            	repain();
			           		            } 
			            }).setNegativeButton("Cancel",  
					                
			  	         new DialogInterface.OnClickListener() {
				    		            @Override
				    				public void onClick(DialogInterface dialog, int which) {
			    		            	repain();
			    		             
			           		            } 
				    	         }).show();}
				  else{ 
					  new AlertDialog.Builder( sample) .setTitle("Train")
					    .setMessage("You don't have enoght money")
					  	 .setPositiveButton("return", new DialogInterface.OnClickListener() {
			          		            @Override
			          				public void onClick(DialogInterface dialog, int which) {
			          		             }}).show();
				
				  }
			  }}}
			  else{
				  if(act_now4==0){
					  // Same price table and formula as the English sell dialog.
					  money=t2[m.lv]*m.rare*m.rare;
					  new AlertDialog.Builder( sample) .setTitle("販賣")
					    .setMessage("販賣"+m.name+"("+money+")?")
					  	 .setPositiveButton("確定", new DialogInterface.OnClickListener() {
			           		            @Override
			          				public void onClick(DialogInterface dialog, int which) {
			          		             player.money1+=money;
			          		          player.money=player.money1+1;
			         		            	player.delete(t);
			         		            	repain();
			           		            } 
			            }).setNegativeButton("取消",  
					                
			  	         new DialogInterface.OnClickListener() {
				    		            @Override
				    				public void onClick(DialogInterface dialog, int which) {
			    		            	repain();
			    		             
			           		            } 
				    	         }).show();  
				  }
				  else{
					  if(m.real_lv>player.lv)new AlertDialog.Builder( sample) .setTitle("訓練")
					    .setMessage("不可訓練等級比魔獸使高的魔物")
					  	 .setPositiveButton("返回", new DialogInterface.OnClickListener() {
			          		            @Override
			          				public void onClick(DialogInterface dialog, int which) {
			          		             }}).show();
					  else{
					  // Same cost formula as the English train dialog: level 7, need 100 and exp
					  // 40 give (1+7)*60 = 480.
					  money=(m.real_lv/5*(m.real_lv/5)+m.real_lv)*(m.need-m.exp);
					  if(player.money1+1>=money){
						  new AlertDialog.Builder( sample) .setTitle("訓練")
						    .setMessage("訓練"+m.name+"花費:"+money+"("+player.money+")")
						  	 .setPositiveButton("確定", new DialogInterface.OnClickListener() {
				           		            @Override
				          				public void onClick(DialogInterface dialog, int which) {
				          		             player.money1-=money;
				          		          player.money=player.money1+1;
				          		        	m.get_exp(m.need-m.exp, player.lv);
				         		            	repain();
				           		            } 
				            }).setNegativeButton("取消",  
						                
				  	         new DialogInterface.OnClickListener() {
					    		            @Override
					    				public void onClick(DialogInterface dialog, int which) {
				    		            	repain();
				    		             
				           		            } 
					    	         }).show();}
					  else{ 
						  new AlertDialog.Builder( sample) .setTitle("訓練")
						    .setMessage("金錢不足")
						  	 .setPositiveButton("返回", new DialogInterface.OnClickListener() {
				          		            @Override
				          				public void onClick(DialogInterface dialog, int which) {
				          		             }}).show();
					
					  }
				  }
			  }
		  }
		
		  }
		  /**
		   * Armed by paint_reward each time it opens, cleared by the first claim.
		   */
		  boolean alert =true;
		  /**
		   * Back key: from the main menu it saves, frees the bitmaps and hands control to
		   * sample.new_start; from any other page it returns to the main menu.
		   */
		  void key(){
			  if(act_now==0){ sample.save();
			  free();
			  
			  sample.new_start();}
			  else {act_now=0;repain();}
			  
		  }
		  /**
		   * Puts card x in the first empty party slot and marks it as going; a card already going,
		   * or a full party, leaves everything unchanged. With slots {-1,-1}, card 5 lands in slot
		   * 0.
		   */
		  void set_enem(int x){
			  if(player.card[x].go==false )
			  for(int i=0;i<task_now.enemy_num;i++){
				  if(enem_num[i]==-1){
					  player.card[x].go=true;//進出
					  enem_num[i]=x;
					  return;
				  }
			  }
			  
		  }
		@Override
	    public void surfaceChanged(SurfaceHolder holder,
	            int format, int width, int height) {}
		/**
		 * The first frame is drawn as soon as the surface exists.
		 */
		@Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        repain();
	    }
	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {

	    }
	    
}
