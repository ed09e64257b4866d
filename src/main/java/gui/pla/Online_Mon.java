/*
 * Runs the online lobby of the monster card game as a SurfaceView whose integer act_now picks the
 * panel that onMyDraw paints: status, card list, own shelves, market, battle menu, room setup,
 * room list, waiting room, team formation, or the chat box. Taps reach check_act and drags reach
 * motion. Both work in a fixed 480x640 layout by dividing screen coordinates by rate, update the
 * act_now2/act_now3/act_now4 selection fields, send slash-separated commands through lis.put, and
 * then call repain. repain paints the panel into canvas2, then crops a 480x640 region of g_all,
 * scales it by rate and posts it to the surface. bit_init must have run before any painting,
 * because it loads every bitmap and takes canvas2 and g_all from the owning MonsterMessenger.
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
import android.text.InputType;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

/**
 * Registers itself as its own SurfaceHolder callback, so the first frame is drawn from
 * surfaceCreated and later frames only when a handler calls repain.
 */
public class Online_Mon extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Owning activity; it supplies the player, the listener, the shared data tables, and the save,
     * alert, large and add_space helpers used throughout.
     */
    MonsterMessenger sample;

    SurfaceHolder holder;
    static Thread gameThread;
    static boolean time_check;
    Canvas canvas;
	Canvas canvas2;
	Canvas canvas4;
	/**
	 * Random value from 0 to 3 drawn in bit_init; it picks one of four background images for
	 * S_back.
	 */
	int back;
	EditText EditText1;
	Bitmap[] inter;
	Bitmap[] card;
	Bitmap[] Ncard;
	Bitmap[] S_unit;
	/**
	 * Monster portraits shared with sample and indexed by a monster's M_num.
	 */
	Bitmap[] monl;
	String name;
	String pass;

	Bitmap g_all;
	Bitmap S_back;
	Bitmap arrow;
	Bitmap random;
	Bitmap tmp;
	/**
	 * Seven side-menu hit rectangles built by rect_set; entry i covers x 40..220 and y
	 * 50+i*50..99+i*50, and a tap in it sets act_now to i+1.
	 */
	Rect[] act;
	/**
	 * Action button area (250,360)-(430,400) on the shelf panel, tested against the scaled tap
	 * point.
	 */
	Rect act_shop;
	Player player;
	/**
	 * Opponent shown in the waiting room; while null, paint_in_room leaves the left panel empty,
	 * and check_act clears it before asking to build a room.
	 */
	Player player2=null;
	Lis lis;
	Input input;
	Paint paint=new Paint();
    static int VIEW_WIDTH = 100;
    static int VIEW_HEIGHT = 200;
    int anime_num=0;
    int anime_type,anime_max;
	int max_x;
	int max_y;
	int heigh,w_m=9,h_m=9;
	/**
	 * Top-left corner of the 480x640 crop that repain cuts from g_all.
	 */
	int view_x=0,view_y=0,span=45;
	int[] move_remain=new int[2];
	int all=0;
	int test=3;
	Monster M_tar;
	Skill S_now;
	/**
	 * Screen code: 0 chat, 1 status, 2 cards, 3 own shelves, 4 market, 5 battle menu, 51 room
	 * setup, 52 waiting room, 53 room list, 11 team formation.
	 */
	int act_now=0;
	/**
	 * Meaning depends on act_now: first visible index of a grid or list, the shelf index on screen
	 * 3, or the location index on screen 51.
	 */
	int act_now2=0;
	/**
	 * Selected cell relative to act_now2, so the absolute item index is act_now2+act_now3; -1
	 * means nothing is selected.
	 */
	int act_now3=0;
	/**
	 * Mode value whose meaning depends on act_now: 0 sell or 1 train on the card screen, the level
	 * option 0..3 in room setup, the chosen team slot in formation (-1 when a card is selected
	 * instead).
	 */
	int act_now4;
	int now=1;
	/**
	 * Shelf slot picked by check_room for the listing in progress; the price dialog's callback
	 * reads it later.
	 */
	int room;
	/**
	 * Number of valid entries at the front of game_room; it bounds the room list and its
	 * scrolling.
	 */
	int room_count;
	/**
	 * Card capacity shown as the denominator of the card counter.
	 */
	int card_max=200;
	/**
	 * Length of OS2; the market grid and the buy_success scan both stop here.
	 */
	int shop_max=100;
	/**
	 * Number of market results; the market swipe only pages forward while act_now2+5 is below it,
	 * and select_name resets it to 0.
	 */
	int shop_count=0;
	static int need_time=0;
	int time_sum2;
	int evlution_check;

	/**
	 * The player's own listings, one per shelf; five are allocated, but check_room and the shelf
	 * swipe only use the first player.room of them.
	 */
	Online_shop[] OS=new Online_shop[5];
	/**
	 * Market entries shown on screen 4 and matched by owner and room in buy_success; select_name
	 * clears every b flag before a new search.
	 */
	Online_shop[] OS2=new Online_shop[shop_max];
	/**
	 * Room list for screen 53; only indices below room_count are read.
	 */
	Game_room[] game_room=new Game_room[100];
	Card[] shop;
	Skill[] skill;
	Monster M_now=null;
	/**
	 * Five-slot battle team; set_enem fills the first null slot, and check_go requires all five to
	 * be filled.
	 */
	Monster[] go=new Monster[5];
	int task_max;
	Evolution[] evolution;
	Task[] task;
	/**
	 * click2 is set true when a dialog opens and false on its first confirm, so a repeated OK
	 * press sends at most one command per dialog.
	 */
	boolean check_num,click2=true;
	/**
	 * Screen width divided by 480; it scales output in repain and input in check_act.
	 */
	double rate=1.0;
	int start_time=0;
	/**
	 * throw_check switches the card-screen button image; room_master, ready and start_game choose
	 * the waiting-room labels and actions; master_go stops game_start being sent twice.
	 */
	boolean throw_check=false,alert=true,room_master=false,ready=false,start_game=false,master_go;
	/**
	 * Last monster name searched; it pre-fills the next search dialog.
	 */
	String buy2="";
	String[] location_name={"草原1","森林1"};
	/**
	 * The outgoing chat line, built as name:text.
	 */
	String mes;
	int mes_max=100;
	/**
	 * Chat ring buffer: message number n is stored at n%mes_max, so only the latest mes_max lines
	 * are kept.
	 */
	String[] message=new String[mes_max];
	/**
	 * Total chat lines ever added; the newest line is str_count-1.
	 */
	int str_count=0;
	/**
	 * Number of the first chat line drawn; paint_talk shows it and the next eight.
	 */
	int talk_point=0;
    
    /**
     * Copies the shared player, listener and data tables from the activity, sizes the view through
     * reset, and allocates the shelf objects. Bitmaps and canvas2 are not loaded here; that waits
     * for bit_init.
     */
    public Online_Mon(MonsterMessenger s,Context context) {
    	super(context);
    	
    	sample=s;
        player=s.player;
        reset(s.max_x,s.max_y);
        lis=s.lis;
        VIEW_WIDTH=max_x;
        VIEW_HEIGHT=max_y;
        task=s.task;
        shop=s.shop;
        skill=s.skill;
        task_max=s.task_max;
        evolution=s.evolution;
        
        holder=getHolder();
        holder.addCallback(this);
        rect_set();
        read_online();
        // The team starts empty, so check_go fails until the player fills all five slots on screen
        // 11.
        for(int i=0;i<5;i++)go[i]=null;
    }
    
    /**
     * Fills both shelf arrays with empty Online_shop objects so later code can read their b flag
     * without null checks.
     */
    void read_online(){
    	for(int i=0;i<5;i++)
    		OS[i]=new Online_shop();
    	for(int i=0;i<shop_max;i++)
    		OS2[i]=new Online_shop();
    	// Three shelves per player; this bounds check_room and the modulo used by the shelf swipe
    	// on screen 3.
    	player.room=3;
    	
    }
    
    /**
     * Stores the screen size and derives rate from the 480-pixel design width; for example, a
     * 720-wide screen gives rate 1.5.
     */
    void reset(int a,int b){
    	max_x=a;
        max_y=b;
        VIEW_WIDTH=a;
        VIEW_HEIGHT=b;
    	rate=(double)a/480;
    	// Called directly to fix the measured size to the new VIEW_WIDTH by VIEW_HEIGHT.
    	onMeasure(a,b);
    }
    
    void paint_save(){
    	String[] talking={"本遊戲設定為離開遊戲或戰鬥結束便會自動存檔","目前開放玩家等級上限為25等,將於之後更新開放更高等怪物及任務","目前正在進行連線版的製作及測試,請各位魔獸使保留實力迎接大戰的來臨","魔獸等級上限為魔獸使等級*2+5,一旦到達上限便無法繼續提升等級"};
    	// Random index from 0 to 3 into the four tips, used only by the Chinese dialog.
    	int rx=(int)(Math.random()*4);
    	if(sample.english){
	    	AlertDialog dialog = new AlertDialog.Builder(sample)
			.setTitle("Save")
			.setMessage("Game saving")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				// The save runs only when the dialog's button is pressed, not when the dialog
				// opens.
				sample.save();
				}
			})
			
			
			.show();// 让弹出框显示
    	}else{
	    	AlertDialog dialog = new AlertDialog.Builder(sample)
			.setTitle("小提示&自動存檔")
			.setMessage(talking[rx])
			.setPositiveButton("完成", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				sample.save();
				}
			})
			
			
			.show();// 让弹出框显示
    	}
    }
    
    void paint_new(){
    	AlertDialog dialog = new AlertDialog.Builder(sample)
		.setTitle("小提示")
		.setMessage("一開始先至商店購買卡片,建議一口氣購買5張,有重覆3張時可考慮重新開始遊戲")
		.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sample.save();

			}
		})
		
		
		.show();// 让弹出框显示
    }
    
    /**
     * Loads and pre-scales every bitmap this screen draws; index 0 of card, Ncard, S_unit and
     * inter is never filled, so level and kind numbers index from 1.
     */
    void bit_init(){
    	back=(int)(Math.random()*4);
    	new Paint();
    	inter=new Bitmap[3];
    	card=new Bitmap[7];
    	Ncard=new Bitmap[7];
    	S_unit=new Bitmap[5];
    	monl=sample.monl;
    	inter[1]=BitmapFactory.decodeResource(getResources(), R.drawable.int1);
    	card[1]=BitmapFactory.decodeResource(getResources(), R.drawable.card1);
    	card[2]=BitmapFactory.decodeResource(getResources(), R.drawable.card2);
    	card[3]=BitmapFactory.decodeResource(getResources(), R.drawable.card3);
    	card[4]=BitmapFactory.decodeResource(getResources(), R.drawable.card4);
    	card[5]=BitmapFactory.decodeResource(getResources(), R.drawable.card5);
    	card[6]=BitmapFactory.decodeResource(getResources(), R.drawable.card6);
    	Ncard[1]=BitmapFactory.decodeResource(getResources(), R.drawable.card11);
    	Ncard[2]=BitmapFactory.decodeResource(getResources(), R.drawable.card21);
    	Ncard[3]=BitmapFactory.decodeResource(getResources(), R.drawable.card31);
    	Ncard[4]=BitmapFactory.decodeResource(getResources(), R.drawable.card41);
    	Ncard[5]=BitmapFactory.decodeResource(getResources(), R.drawable.card51);
    	Ncard[6]=BitmapFactory.decodeResource(getResources(), R.drawable.card61);
    	S_unit[1]=BitmapFactory.decodeResource(getResources(), R.drawable.shop1);
    	S_unit[2]=BitmapFactory.decodeResource(getResources(), R.drawable.shop2);
    	S_unit[3]=BitmapFactory.decodeResource(getResources(), R.drawable.shop3);
    	S_unit[4]=BitmapFactory.decodeResource(getResources(), R.drawable.shop4);
    	arrow=BitmapFactory.decodeResource(getResources(), R.drawable.ar2);
    	
		// S_unit[1] and S_unit[2] become 180x40 buttons (normal and highlighted), S_unit[3] a
		// 200x420 panel, S_unit[4] a 480x180 bottom panel.
		S_unit[1]=large(S_unit[1],180,40);
		S_unit[2]=large(S_unit[2],180,40);
		S_unit[3]=large(S_unit[3],200,420);
		S_unit[4]=large(S_unit[4],480,180);
		random=BitmapFactory.decodeResource(getResources(), R.drawable.random);
		if(back==0)S_back=BitmapFactory.decodeResource(getResources(), R.drawable.back1);  

		else if(back==1)S_back=BitmapFactory.decodeResource(getResources(), R.drawable.back2);
		else if(back==2)S_back=BitmapFactory.decodeResource(getResources(), R.drawable.back3);
		else if(back==3)S_back=BitmapFactory.decodeResource(getResources(), R.drawable.back4);
		arrow=large(arrow,60,60);
		for(int i=1;i<7;i++){
			card[i]=large(card[i],125,200);              
			Ncard[i]=large(Ncard[i],125,200);
    	}

    	int max=Math.max(500, max_x);
    	int max2=Math.max(640, max_y);
    	inter[1]=large(inter[1],480,120);
    	// canvas2 and g_all come from the activity; every paint method draws on canvas2, and
    	// repain reads from g_all.
    	canvas2=sample.canvas2;
    	g_all=sample.g_all;

    }

    /**
     * Hands every bitmap loaded by bit_init back to the activity's bit_free; key calls this before
     * leaving the screen.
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
     * Paints one frame into canvas2: background first, then either a full-screen panel (52 waiting
     * room, 11 formation) or the side menu with the panel for act_now.
     */
    protected void onMyDraw(){
    	String s="";
        draw_back();
		paint.setARGB(255, 255, 30, 200);
       	paint.setStyle(Paint.Style.FILL);
       	// The waiting room and formation screens cover both columns, so they skip the side menu.
       	if(act_now==52)paint_in_room();
       	else if(act_now==11)paint11();
       	else{
       		
	      	// The side-menu column sits on the left panel; each right-hand panel draws its own
	      	// S_unit[3] at x 240.
	      	canvas2.drawBitmap(S_unit[3], 20, 20, paint);
	      	if(sample.english){
	      		for(int i=0;i<7;i++){
	      			if(i==0)s="Quest";
	      			else if(i==1)s="Status";
	      			else if(i==2)s="Shop";
	      			else if(i==3)s="Card";
	      			else if(i==4)s="Evolution";
	      			else if(i==5)s="Overview";
	      			else if(i==6)s="Reward";
	      			
	      			// Entry i is highlighted when act_now is i+1, which matches how check_act sets
	      			// act_now from the side-menu rectangles.
	      			if(i==act_now-1)canvas2.drawBitmap(S_unit[2], 30, 50+i*50, paint);
	      			else canvas2.drawBitmap(S_unit[1], 30, 50+i*50, paint);
	            	paint.setColor(Color.BLACK);
	            	paint.setTextSize(28);
	            	
	            	canvas2.drawText(s, 70, 50+i*50+27, paint);
	            	
	            	
	      		}
	      	}else{
	      		for(int i=0;i<6;i++){
	      			if(i==0)s="狀態";
	          		else if(i==1)s="卡片";
	          		else if(i==2)s="查看";
	          		else if(i==3)s="購買";
	          		else if(i==4)s="對戰";
	          		else if(i==5)s="銀行";
	      			if(i==act_now-1)canvas2.drawBitmap(S_unit[2], 30, 50+i*50, paint);
	      			else canvas2.drawBitmap(S_unit[1], 30, 50+i*50, paint);
	            	paint.setColor(Color.BLACK);
	            	paint.setTextSize(32);
	    		  	
	            	canvas2.drawText(s, 80, 50+i*50+29, paint);
	            	
	            	
	      		}
	      	}
		  	// Only the idle screen shows the chat box in the bottom area.
		  	if(act_now==0){
		  		paint_talk();
	
		  	}
	      	if(act_now==1)paint2();//狀態
	      	else if(act_now==2)paint4();//卡片
	      	else if(act_now==3)paint3();//查看
	      	else if(act_now==4)paint4_2();//購買
	      	else if(act_now==5)paint_fight_start();//對戰
	      	else if(act_now==51)paint_room();//開房間
	      	else if(act_now==53)paint_find_room();//找房間
       	}
    }
    
    /**
     * Status panel: a level badge plus six text rows for the player.
     */
    void paint2(){
     	int[] lv={1,5,10,15,20,25};
     	int pic=0;
     	int i=0;
     	String s="",s2="";
     	// pic becomes the last threshold the level reaches; for example, lv 12 passes 1, 5 and 10
     	// and stops at 15, giving pic 2 and badge Ncard[3]. A level below 1 leaves pic 0 and badge
     	// Ncard[1].
     	for(i=0;i<6&&player.lv>=lv[i];i++)pic=i;
     	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
    	tmp=large(Ncard[pic+1],120,225);
     	paint.setColor(Color.WHITE);
    	canvas2.drawBitmap(tmp,280,55, paint);
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(22);

    	
    	for(i=0;i<6;i++){
    		if(i==0){s="Name:";s2=sample.add_space(player.name, 10);}
    		else if(i==1){s="Lv:";s2=sample.add_space(player.lv+"", 10);}
    		else if(i==2){s="Money:";s2=sample.add_space(player.money+"", 10);}
    		else if(i==3){s="Card:";s2=sample.add_space(player.card_sum+"/"+card_max, 10);}
    		else if(i==4){s="Victory:";s2=sample.add_space(player.win_rank+"/"+player.lose_rank, 10);}
    		else if(i==5){s="Rank:";s2=sample.add_space(player.rank+"", 10);}
			// Rows are 20 px apart from y 310, label at x 260 and value at x 300.
			canvas2.drawText(s, 260, i*20+310, paint);
			canvas2.drawText(s2, 300, i*20+310, paint);
    	}
    }
    
    /**
     * Waiting room: the player on the right, the opponent on the left when player2 is set, a state
     * banner, and the room buttons.
     */
    void paint_in_room(){
     	int[] lv={1,5,10,15,20,25};
     	int pic=0;
     	int i=0;
     	String s="",s2="";
     	for(i=0;i<6&&player.lv>=lv[i];i++)pic=i;
     	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
    	tmp=large(Ncard[pic+1],120,225);
     	paint.setColor(Color.WHITE);
    	canvas2.drawBitmap(tmp,280,55, paint);
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(22);
    	

    	
    	for(i=0;i<4;i++){
    		if(i==0){s=sample.add_space(player.name, 12);s2="";}
    		else if(i==1){s="Lv:";s2=sample.add_space(player.lv+"", 10);}
    		else if(i==2){s="Victory:";s2=sample.add_space(player.win_rank+"/"+player.lose_rank, 10);}
    		else if(i==3){s="Rank:";s2=sample.add_space(player.rank+"", 10);}
			canvas2.drawText(s, 260, i*20+350, paint);
			canvas2.drawText(s2, 300, i*20+350, paint);
    	}

    	
    	
      	canvas2.drawBitmap(S_unit[3], 20, 20, paint);
    	if(player2!=null){
    		for(i=0;i<6&&player2.lv>=lv[i];i++)pic=i;
        	tmp=large(Ncard[pic+1],120,225);
         	paint.setColor(Color.WHITE);
        	canvas2.drawBitmap(tmp,60,55, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(22);
        	for(int j=0;j<4;j++){
        		if(j==0){s=sample.add_space(player2.name, 12);s2="";}
        		else if(j==1){s="Lv:";s2=sample.add_space(player2.lv+"", 10);}
        		else if(j==2){s="Victory:";s2=sample.add_space(player2.win_rank+"/"+player2.lose_rank, 10);}
        		else if(j==3){s="Rank:";s2=sample.add_space(player2.rank+"", 10);}
    			canvas2.drawText(s, 40, j*20+350, paint);
    			canvas2.drawText(s2, 80, j*20+350, paint);
        	}
    	}
    	paint.setTextSize(42);
    	paint.setColor(Color.BLACK);
    	// Banner precedence is GO, then Ready, then Waiting; each word is drawn twice, 2 px apart,
    	// with two colours for a shadow effect.
    	if(start_game){
    		canvas2.drawText("  GO", 170, 220,paint);
        	paint.setColor(Color.YELLOW);
    		canvas2.drawText("  GO", 168, 220,paint);
    	}else if(ready){
    		canvas2.drawText("Ready", 170, 220,paint);
        	paint.setColor(Color.RED);
    		canvas2.drawText("Ready", 168, 220,paint);
    	}else{
    		canvas2.drawText("Waiting", 170, 220,paint);
        	paint.setColor(Color.GREEN);
    		canvas2.drawText("Waiting", 168, 220,paint);
    	}

    	
    	// Buttons sit 50 px apart from y 460; the third, kick, is drawn only for the room master,
    	// and check_act tests the same rows from y 465.
    	for(i=0;i<3;i++){
      		if(i==0){
        		if(room_master)s="開始遊戲";
           		else s="準備完畢";
          		}
          		else if(i==1)s="離開房間";
          		else if(i==2){
          			if(room_master)s="剔除玩家";
          			else break;
          		}
          		
          		
      			canvas2.drawBitmap(S_unit[1], 135, 460+i*50, paint);
  		  		paint.setColor(Color.WHITE);
          		paint.setTextSize(28);

          		canvas2.drawText(s, 170, 460+i*50+29, paint);
          		
          		
    	}
    	
    }
    
    /**
     * Shelf panel for OS[act_now2]: an empty shelf shows a card back, a filled one shows the
     * listed monster, its level, its price and the remove button.
     */
    void paint3(){
     	Online_shop os=OS[act_now2];
    	String s1="";
    	String s2=""+player.money;
    	s2=sample.add_space(s2, 7);
    	// Shelf counter such as 2/3, with a fixed denominator of 3.
    	s1=sample.add_space((act_now2+1)+"", 3)+"/"+sample.add_space("3", 3);
    	paint.setColor(Color.WHITE);
    	paint.setTextSize(30);
    	canvas2.drawText(s2, 280, 60, paint);
    	if(!os.b){
        	Bitmap t=sample.large(Ncard[1], 125,250);
        	canvas2.drawBitmap(t,280,70, paint);
        	canvas2.drawText(s1, 295, 347, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(30);
    	}else{
    		Bitmap t=sample.large(card[1], 125,250);
        	Monster m=os.m;
    		Bitmap t2=sample.large(monl[m.M_num], 105,105);
    		canvas2.drawText(s1, 295, 347, paint);
    		Card card=this.shop[act_now2];
    		canvas2.drawBitmap(S_unit[1], 250, 360, paint);
    		if(sample.english){
    			canvas2.drawText("Buy", 310, 387, paint);
    		}else{
    			canvas2.drawText("下架", 310, 387, paint);
    		}
    		canvas2.drawBitmap(t,280,70, paint);
    		
        	paint.setARGB(255, 100, 100, 100);
        	canvas2.drawRect(290,110,395,215, paint);
        	paint.setColor(Color.WHITE);
        	canvas2.drawRect(300,120,385,205, paint);
    		canvas2.drawBitmap(t2, 290, 110, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(23);
    		// The name is split across two rows at four characters; for a six-character name, row
    		// 0 shows characters 0..3 and row 1 shows characters 4..5.
    		int s_l=m.name.length();
    		String s;
    		for(int i=0;i<4;i++){
    			if(i==0){
    				if(s_l>4)s=m.name.substring(0, 4);
    				else s=m.name;
    			}else if(i==1){
    				if(s_l>4)s=m.name.substring(4, s_l);
    				else s="";
    			}else if(i==2){
    				canvas2.drawText("LV:", 290, i*25+235, paint);
    				s=sample.add_space(m.real_lv+"", 9);
    			}else{
    				s=sample.add_space(""+os.money, 9);
    			}
    			canvas2.drawText(s, 290, i*25+235, paint);
    		}
    	}
    	// Both arrows are always drawn, because the shelf swipe wraps around.
    	paint_arrow(0);
    	paint_arrow(2);
    }
    
    /**
     * Card panel: a 3x5 grid of up to 15 cards starting at act_now2, a sell/train button, a card
     * counter and, for the selected card, a detail panel.
     */
    void paint4(){
    	int t2;
    	int x,y;
    	String s;
		int n;
    	// Absolute card index of the selected cell.
    	int t3=act_now3+act_now2;
		if(sample.english){
			if(act_now4==0)s="Sell";
	    	else s="Train";
		}else{
			if(act_now4==0)s="上架";
	    	else s="訓練";
		}
    	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
    	if(!throw_check){
    		canvas2.drawBitmap(S_unit[1], 250, 355, paint);
    	}else{
    		canvas2.drawBitmap(S_unit[2], 250, 355, paint);
    	}
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(32);
    	canvas2.drawText(s, 305, 382, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		s=sample.add_space(player.card_sum+"",3)+"/"+sample.add_space(card_max+"",3);
		canvas2.drawText(s, 295, 415, paint);
    	// Cells are laid out column-major: cell i is in column i/5 and row i%5, 60 px apart from
    	// (250,50), so cell 7 is column 1, row 2.
    	for(int i=0;i<15;i++){
    		t2=(i/5);
    		x=(i%5);
    		y=i;
    		if(y==act_now3)paint.setARGB(255, 255, 180,180);
    		else paint.setColor(Color.WHITE);
   			canvas2.drawRect(t2*60+250,x*60+50, t2*60+305,x*60+55+50, paint);
    	}
    	
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+15;i++){
    		t2=(i-act_now2)/5;
    		x=(i-act_now2)%5;
    		
    		
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp, t2*60+250, x*60+50, paint);
    		
    	}
    	// Details are drawn only for an existing, non-empty card at the selected cell; M_now keeps
    	// that card afterwards.
    	if(act_now3!=-1
    		&&t3<card_max
    		&&t3<player.card_sum
    		&&player.card[t3].M_num!=0){
    		M_now=player.card[t3];
        	n=M_now.M_num;
        	
        	canvas2.drawBitmap(S_unit[4], 0, 460, paint);
        	
        	paint.setARGB(255, 100, 100, 100);
        	canvas2.drawRect(20,480,140,600, paint);
        	paint.setColor(Color.WHITE);
        	canvas2.drawRect(30,490,130,590, paint);
        	tmp=sample.large(monl[player.card[t3].M_num], 120,120);
        	canvas2.drawBitmap(tmp, 20, 480, paint);
    		paint.setTextSize(20);
    		
    		
    		paint.setColor(Color.BLACK);
    		
    		for(int i=0;i<7;i++){
    			x=160;y=i*20+490;
				paint.setColor(Color.BLACK);
    			if(i==0)canvas2.drawText("LV:"+M_now.real_lv,x,y,paint);
    			else if(i==1){
    				// Stat colour shows the sign of the matching b_ bonus: green when negative,
    				// red when positive, black when zero. The A, D, M and S values include the
    				// bonus.
    				if(M_now.b_hp<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_hp>0)paint.setColor(Color.RED);
    				canvas2.drawText("Hp:"+M_now.hp,x,y,paint);
    			}else if(i==2){
    				if(M_now.b_atk<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_atk>0)paint.setColor(Color.RED);
    				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk),x,y,paint);
    			}else if(i==3){
    				if(M_now.b_def<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_def>0)paint.setColor(Color.RED);
    				canvas2.drawText("D:"+(M_now.def+M_now.b_def),x,y,paint);
    			}else if(i==4){
    				if(M_now.b_move<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_move>0)paint.setColor(Color.RED);
    				canvas2.drawText("M:"+(M_now.move+M_now.b_move),x,y,paint);
    			}else if(i==5){
    				if(M_now.b_see<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_see>0)paint.setColor(Color.RED);
    				canvas2.drawText("S:"+(M_now.see+M_now.b_see),x,y,paint);
				}else if(i==6)canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2,x,y,paint);
    		}
    		for(int i=0;i<5;i++){
    			x=260;y=i*20+490;
				paint.setColor(Color.BLACK);
				if(i==0){
					if(M_now.star!=0)paint.setARGB(255, 150, 0,250);
					canvas2.drawText("Name:"+M_now.name,x,y,paint);
				}
				else if(i==1)canvas2.drawText("Skill:"+skill[n].name,x,y,paint);
				else if(i==2)canvas2.drawText("CD:"+M_now.cd_max,x,y,paint);
				else if(i==3)
					if(sample.english){
						// The skill intro wraps every 20 characters in English or 10 otherwise,
						// one line per chunk, each 20 px lower; a 25-character English intro gives
						// chunks 0..19 and 20..24.
						for(int j=0;j<skill[n].intro.length();j+=20){
							y=i*20+490+(j/20)*20;
							if(skill[n].intro.length()<(j+20))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+20), x,y,paint);
						}
					}else{
						for(int j=0;j<skill[n].intro.length();j+=10){
							y=i*20+490+(j/10)*20;
							if(skill[n].intro.length()<(j+10))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+10), x,y,paint);
						}
					}
			}  		
        	paint.setARGB(255, 200, 200, 200);
        	
        	canvas2.drawRect(20,610,140,620, paint);
        	
        	// Experience bar out of 120 px; exp 30 of need 60 gives 30*120/60 = 60 px of yellow.
        	int t_exp=player.card[t3].exp*120/player.card[t3].need;
        	paint.setARGB(255, 255, 255, 0);
        	
        	canvas2.drawRect(20,610,t_exp+20,620, paint);
    		
    	}
    	
		paint_arrow(1);
		paint_arrow(3);
		// The back arrow appears only after paging, and the forward arrow only while at least one
		// more column of five exists.
		if(act_now2!=0)paint_arrow(0);
		if(act_now2+5<player.card_sum)paint_arrow(2);
		
    }
    
    /**
     * Market panel: the same grid and detail layout as paint4, fed by OS2 entries whose b flag is
     * set.
     */
    void paint4_2(){
    	int t2;
    	int x,y;
    	String s;
		int n;
    	int t3=act_now3+act_now2;
    	s="購買";
    	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
    	canvas2.drawBitmap(S_unit[1], 250, 355, paint);
    	paint.setColor(Color.BLACK);
    	paint.setTextSize(32);
    	canvas2.drawText(s, 305, 382, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		s=sample.add_space(player.card_sum+"",3)+"/"+sample.add_space(card_max+"",3);
		canvas2.drawText(s, 295, 415, paint);
    	for(int i=0;i<15;i++){
    		t2=(i/5);
    		x=(i%5);
    		y=i;
    		if(y==act_now3)paint.setARGB(255, 255, 180,180);
    		else paint.setColor(Color.WHITE);
   			canvas2.drawRect(t2*60+250,x*60+50, t2*60+305,x*60+55+50, paint);
    	}
    	
    	// Empty market entries leave their cell blank but keep their position, so grid positions
    	// always equal OS2 indices.
    	for(int i=act_now2;i<shop_max&&i<act_now2+15;i++){
    		t2=(i-act_now2)/5;
    		x=(i-act_now2)%5;
    		if(i<shop_max&&OS2[i].b){
	    		
	    		tmp=sample.large(monl[OS2[i].m.M_num], 55,55);
	    		canvas2.drawBitmap(tmp, t2*60+250, x*60+50, paint);
    		}
    	}
    	if(act_now3!=-1
    		&&t3<shop_max
    		&&OS2[t3].b){
    		M_now=OS2[t3].m;
    		n=M_now.M_num;
        	
        	canvas2.drawBitmap(S_unit[4], 0, 460, paint);
        	
        	paint.setARGB(255, 100, 100, 100);
        	canvas2.drawRect(20,480,140,600, paint);
        	paint.setColor(Color.WHITE);
        	canvas2.drawRect(30,490,130,590, paint);
        	tmp=sample.large(monl[M_now.M_num], 120,120);
        	canvas2.drawBitmap(tmp, 20, 480, paint);
    		paint.setTextSize(20);
    		
    		
    		paint.setColor(Color.BLACK);
    		
    		for(int i=0;i<7;i++){
    			x=160;y=i*20+490;
				paint.setColor(Color.BLACK);
    			if(i==0)canvas2.drawText("LV:"+M_now.real_lv,x,y,paint);
    			else if(i==1){
    				if(M_now.b_hp<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_hp>0)paint.setColor(Color.RED);
    				canvas2.drawText("Hp:"+M_now.hp,x,y,paint);
    			}else if(i==2){
    				if(M_now.b_atk<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_atk>0)paint.setColor(Color.RED);
    				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk),x,y,paint);
    			}else if(i==3){
    				if(M_now.b_def<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_def>0)paint.setColor(Color.RED);
    				canvas2.drawText("D:"+(M_now.def+M_now.b_def),x,y,paint);
    			}else if(i==4){
    				if(M_now.b_move<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_move>0)paint.setColor(Color.RED);
    				canvas2.drawText("M:"+(M_now.move+M_now.b_move),x,y,paint);
    			}else if(i==5){
    				if(M_now.b_see<0)paint.setColor(Color.GREEN);
    				else if(M_now.b_see>0)paint.setColor(Color.RED);
    				canvas2.drawText("S:"+(M_now.see+M_now.b_see),x,y,paint);
				}else if(i==6)canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2,x,y,paint);
    		}
    		for(int i=0;i<5;i++){
    			x=260;y=i*20+490;
				paint.setColor(Color.BLACK);
				if(i==0){
					if(M_now.star!=0)paint.setARGB(255, 150, 0,250);
					canvas2.drawText("Name:"+M_now.name,x,y,paint);
				}
				else if(i==1)canvas2.drawText("Skill:"+skill[n].name,x,y,paint);
				else if(i==2)canvas2.drawText("CD:"+M_now.cd_max,x,y,paint);
				else if(i==3)
					if(sample.english){
						for(int j=0;j<skill[n].intro.length();j+=20){
							y=i*20+490+(j/20)*20;
							if(skill[n].intro.length()<(j+20))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+20), x,y,paint);
						}
					}else{
						for(int j=0;j<skill[n].intro.length();j+=10){
							y=i*20+490+(j/10)*20;
							if(skill[n].intro.length()<(j+10))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+10), x,y,paint);
						}
					}
			}  		
    		
    		// Price followed by the player's own money, each padded to eight characters.
    		String s8=sample.add_space(OS2[t3].money+"",8)+"/"+sample.add_space(player.money+"", 8);
			canvas2.drawText(s8,260,610,paint);
    		paint.setARGB(255, 200, 200, 200);
        	canvas2.drawRect(20,610,140,620, paint);
        	
        	int t_exp=M_now.exp*120/M_now.need;
        	paint.setARGB(255, 255, 255, 0);
        	
        	canvas2.drawRect(20,610,t_exp+20,620, paint);
    		
    	}
    	
		paint_arrow(0);
		paint_arrow(2);
		
    }
    
    /**
     * Chat box: a framed area with the send button at (310,595)-(470,635), which matches
     * check_act's hit test, and up to nine 16-px lines from talk_point.
     */
    void paint_talk(){
    	int t,t2=0;
    	int r=2;
		paint.setTextSize(25);
		canvas2.drawBitmap(S_unit[4], 0, 460, paint);
		paint.setARGB(255, 120, 120, 120);
		canvas2.drawRect(20, 470, 460, 630, paint);
		
		paint.setARGB(130, 255, 255, 255);
		canvas2.drawRect(r+20, r+470, 460-r, 630-r, paint);
		
		paint.setARGB(255, 255, 255, 255);
		if(act_now==0){
			paint.setARGB(255,230,195,60);
			
			tmp=large(S_unit[1], 160,40);
			canvas2.drawRect(310,595, 470,635, paint);
			canvas2.drawBitmap(tmp, 310, 595, paint);
			paint.setTextSize(28);
	    	paint.setColor(Color.BLACK);
	    	canvas2.drawText("訊息", 360, 624, paint);
	    	
		}

		
		paint.setARGB(255, 255, 255, 255);

		paint.setColor(Color.BLACK);
		paint.setTextSize(16);
		int now_point=Math.max(str_count, 9);

		for(int i=talk_point;i<talk_point+9&&i<str_count;i++){
			// Maps the line number into the ring buffer.
			t=i%mes_max;
			canvas2.drawText(message[t], 23, t2*16+488, paint);
			t2++;
		}
   }
    
    void add_message(String s){
    	int t=str_count%mes_max;
    	message[t]=s;
    	if(talk_point==str_count-9)talk_point++;
    	str_count++;
    	// Only the idle screen shows chat, so other screens are not redrawn for a new message.
    	if(act_now==0)repain();
    }
    
    /**
     * Evolution panel: the same card grid, plus a button whose label comes from evolution(M_now)
     * and base stats without bonuses.
     */
    void paint5(){
    	int t2;
    	int x,y;
    	String s;
		int n;
    	int t3=act_now3+act_now2;
    	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		s=sample.add_space(player.card_sum+"",3)+"/"+sample.add_space(card_max+"",3);
		canvas2.drawText(s, 295, 415, paint);
    	for(int i=0;i<15;i++){
    		t2=(i/5);
    		x=(i%5);
    		y=i;
    		if(y==act_now3)paint.setARGB(255, 255, 180,180);
    		else paint.setColor(Color.WHITE);
   			canvas2.drawRect(t2*60+250,x*60+50, t2*60+305,x*60+55+50, paint);
    	}
    	
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+15;i++){
    		t2=(i-act_now2)/5;
    		x=(i-act_now2)%5;
    		
    		
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp, t2*60+250, x*60+50, paint);
    		
    	}
    	if(act_now3!=-1
    		&&t3<card_max
    		&&t3<player.card_sum
    		&&player.card[t3].M_num!=0){
    		M_now=player.card[t3];
        	n=M_now.M_num;
        	
        	canvas2.drawBitmap(S_unit[1], 250, 355, paint);
        	// The result is stored in evlution_check: 1 means no evolution entry, 2 means the
        	// level is reached, anything else means the level is too low.
        	evlution_check=evolution(M_now);
        	paint.setTextSize(25);
        	if(evlution_check==1){
        		paint.setColor(Color.RED);
        		if(sample.english)s="Can't ";
        		else s="不可進化";
        		canvas2.drawText(s, 290, 382, paint);
        	}else if(evlution_check==2){
        		paint.setColor(Color.BLACK);
        		if(sample.english)s="Evolution";
        		else s="進化";
        		canvas2.drawText(s, 310, 382, paint);
        	}else{
        		paint.setColor(Color.RED);
        		if(sample.english)s="Can't ";
        		else s="等級不足";
        		canvas2.drawText(s, 290, 382, paint);
        	}

        	canvas2.drawBitmap(S_unit[4], 0, 460, paint);
        	
        	paint.setARGB(255, 100, 100, 100);
        	canvas2.drawRect(20,480,140,600, paint);
        	paint.setColor(Color.WHITE);
        	canvas2.drawRect(30,490,130,590, paint);
        	tmp=sample.large(monl[player.card[t3].M_num], 120,120);
        	canvas2.drawBitmap(tmp, 20, 480, paint);
    		paint.setTextSize(20);
    		
    		
    		paint.setColor(Color.BLACK);
    		
    		for(int i=0;i<7;i++){
    			x=160;y=i*20+490;
    			if(i==0)canvas2.drawText("LV:"+M_now.real_lv,x,y,paint);
    			else if(i==1)canvas2.drawText("HP:"+M_now.hp_max,x,y,paint);
    			else if(i==2)canvas2.drawText("A:"+M_now.atk,x,y,paint);
    			else if(i==3)canvas2.drawText("D:"+M_now.def,x,y,paint);
    			else if(i==4)canvas2.drawText("M:"+M_now.move,x,y,paint);
    			else if(i==5)canvas2.drawText("S:"+M_now.see,x,y,paint);
    			else if(i==6)canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2,x,y,paint);
    		}
    		for(int i=0;i<5;i++){
    			x=260;y=i*20+490;
				if(i==0)canvas2.drawText("Name:"+M_now.name,x,y,paint);
				else if(i==1)canvas2.drawText("Skill:"+skill[n].name,x,y,paint);
				else if(i==2)canvas2.drawText("CD:"+M_now.cd_max,x,y,paint);
				else if(i==3)
					if(sample.english){
						for(int j=0;j<skill[n].intro.length();j+=20){
							y=i*20+490+(j/20)*20;
							if(skill[n].intro.length()<(j+20))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+20), x,y,paint);
						}
					}else{
						for(int j=0;j<skill[n].intro.length();j+=10){
							y=i*20+490+(j/10)*20;
							if(skill[n].intro.length()<(j+10))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+10), x,y,paint);
						}
					}
			}    		
        	paint.setARGB(255, 200, 200, 200);
        	canvas2.drawRect(20,610,140,620, paint);
        	
        	int t_exp=player.card[t3].exp*120/player.card[t3].need;
        	paint.setARGB(255, 255, 255, 0);
        	
        	canvas2.drawRect(20,610,t_exp+20,620, paint);
    		
    	}
    	
		if(act_now2!=0)paint_arrow(0);
		if(act_now2+5<player.card_sum)paint_arrow(2);
		
    }
    
    /**
     * Battle menu with four buttons; check_act maps row 0 to create room, 1 to search, 2 to
     * formation, 3 to rules.
     */
    void paint_fight_start(){
    	String s="";
      	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
      	for(int i=0;i<4;i++){
  			if(i==0)s="開房";
  			else if(i==1)s="搜尋";
  			else if(i==2)s="編制";
  			else if(i==3)s="規則";

  			canvas2.drawBitmap(S_unit[1], 250, 50+i*50, paint);
    	  	paint.setColor(Color.BLACK);
    	  	paint.setTextSize(32);
    	  	
    	  	canvas2.drawText(s, 300, 50+i*50+29, paint);
  		}
    }
    
    /**
     * Room setup: rows for location (act_now2), a fixed public label and level option (act_now4),
     * each with arrow zones on both sides, plus a create button.
     */
    void paint_room(){
    	String s="";
    	String[] lv_name={"同等","1等內","3等內","無限制"};
      	this.canvas2.drawBitmap(S_unit[3], 240, 20, paint);
      	Bitmap ar,al;
      	ar=this.rotate(arrow,0);
      	al=this.rotate(arrow,180);
      	ar=large(ar,40,40);
      	al=large(al,40,40);
      	for(int i=0;i<3;i++){
      		if(i==0)s=location_name[act_now2];
      		else if(i==1)s="公開";
      		else if(i==2)s=lv_name[act_now4];
      		
     			this.canvas2.drawBitmap(S_unit[1], 250, 50+i*50, paint);
       	  		paint.setColor(Color.BLACK);
       	  		paint.setTextSize(32);
       	  	
       	  		this.canvas2.drawText(s, 300, 50+i*50+29, paint);
       	  		this.canvas2.drawBitmap(ar, 430, 50+i*50, paint);
       	  		this.canvas2.drawBitmap(al, 210, 50+i*50, paint);
       	  		
 		}
      	// The create button uses row 6, at y 350, the same row that check_act tests for creating a
      	// room.
      	int i=6;
		if(i==6)s="開房";

			this.canvas2.drawBitmap(S_unit[1], 250, 50+i*50, paint);
 	  		paint.setColor(Color.BLACK);
 	  		paint.setTextSize(32);
 	  	
 	  		this.canvas2.drawText(s, 300, 50+i*50+29, paint);
    }
    
    /**
     * Lists up to seven rooms from act_now2, highlighting the row act_now3, with each room's level
     * range and map.
     */
    void paint_find_room(){
    	int t;
    	Game_room g;
    	String s2;
    	this.canvas2.drawBitmap(S_unit[3], 240, 20, paint);
    	for(int i=act_now2;i<act_now2+7&&i<room_count;i++){
    		t=i-act_now2;
    		g=game_room[i];
    		s2="("+g.lv_low+"~"+g.lv_hei+")";
    		if(t==act_now3)canvas2.drawBitmap(S_unit[2], 250, t*50+50, paint);
			else canvas2.drawBitmap(S_unit[1], 250, t*50+50, paint);
   	  		paint.setColor(Color.BLACK);
   	  		paint.setTextSize(18);
   	  		canvas2.drawText(g.num+"."+g.name, 280, t*50+66, paint);
   	  		canvas2.drawText(s2, 280, t*50+84, paint);
   	  		canvas2.drawText(g.map_name, 350, t*50+84, paint);
   	  		
    	}
		paint_arrow(1);
		paint_arrow(3);
    }
    
    /**
     * Scans evolution entries 1..evo_max-1 for the first whose num1 is the monster's kind; it
     * returns 2 when real_lv has reached that entry's lv, 3 when it has not, and 1 when no entry
     * matches.
     */
    int evolution(Monster m){
    	
    	int max=sample.evo_max;
    	for(int i=1;i<max;i++){
    		if(m.M_num==evolution[i].num1){
    			if(m.real_lv>=evolution[i].lv)return 2;
    			else return 3;
    		}
    	}
		return 1;
    	
    }
    
    /**
     * Finds the first evolution entry for the monster's kind, marks the target kind num2 as known
     * to the player, and returns it; it returns 0 when no entry matches.
     */
    int evolution2(Monster m){
    	int i=0;
    	
    	int max=sample.evo_max;
    	for(i=1;i<max;i++){
    		if(m.M_num==evolution[i].num1){
    			int num2=evolution[i].num2;
    			player.know[num2]=true;
    			return num2;
    		}
    	}
    	return 0;
    	
    	
    }
    
    /**
     * Formation screen: five team slots on the left (four per column), up to 18 owned cards on the
     * right (six per column), a confirm button, and details for the selected card or slot.
     */
    void paint11(){
    	int t2;
    	int	x,y,n;
    	int t3=act_now3+act_now2;
    	String s="";
    	int max;
    	max=5;
      	canvas2.drawBitmap(S_unit[3], 20, 20, paint);
      	canvas2.drawBitmap(S_unit[3], 240, 20, paint);
      	for(int i=0;i<1;i++){
      		if(i==0)s="確定";

      			canvas2.drawBitmap(S_unit[1], 30, 310+i*50, paint);
  				paint.setColor(Color.BLACK);
  				paint.setTextSize(32);
      			
      			canvas2.drawText(s, 80, 310+i*50+29, paint);
		}
      	for(int i=0;i<max;i++){
    		// Slot i is in column i/4 and row i%4, so slot 4 is at the top of the second column.
    		t2=(i/4);
    		x=(i%4);
    		y=i;
    		if(y==act_now4)paint.setARGB(255, 255, 180,180);
    		else paint.setColor(Color.WHITE);
   			canvas2.drawRect(t2*60+30,x*60+50, t2*60+85,x*60+55+50, paint);
    		if(go[i]!=null){
    	    		
    	    		tmp=sample.large(monl[go[i].M_num], 55,55);
    	    		canvas2.drawBitmap(tmp, t2*60+30, x*60+50, paint);
    	    		
    	    	}
    	}
    	
    	for(int i=act_now2;i<player.card_sum&&i<act_now2+18;i++){
    		t2=(i-act_now2)/6;
    		x=(i-act_now2)%6;
    		// Cards already on the team are grey; the selected card is pink.
    		if(player.card[i].go)paint.setARGB(255, 200, 200, 200);
    		else if(i==t3)paint.setARGB(255, 255, 180,180);
    		else paint.setColor(Color.WHITE);
   			canvas2.drawRect(t2*60+250,x*60+50, t2*60+305,x*60+55+50, paint);
    		tmp=sample.large(monl[player.card[i].M_num], 55,55);
    		canvas2.drawBitmap(tmp, t2*60+250, x*60+50, paint);
    		
    	}
    	// A selected card takes precedence over a selected slot; with neither, nothing more is
    	// drawn.
    	if(act_now3!=-1
    		&&t3<card_max
    		&&t3<player.card_sum
    		&&player.card[t3].M_num!=0){
    		M_now=player.card[t3];
        	n=M_now.M_num;
    	}else if(act_now4!=-1&&act_now4<5&&go[act_now4]!=null){
    		M_now=go[act_now4];
        	n=M_now.M_num;
    	}else return;
    	if(M_now!=null){
        	
        	canvas2.drawBitmap(S_unit[4], 0, 460, paint);
        	
        	paint.setARGB(255, 100, 100, 100);
        	canvas2.drawRect(20,480,140,600, paint);
        	paint.setColor(Color.WHITE);
        	canvas2.drawRect(30,490,130,590, paint);
        	tmp=sample.large(monl[M_now.M_num], 120,120);
        	canvas2.drawBitmap(tmp, 20, 480, paint);
    		paint.setTextSize(20);
    		
    		
    		paint.setColor(Color.BLACK);
    		
    		for(int i=0;i<7;i++){
    			x=160;y=i*20+490;
    			if(i==0)canvas2.drawText("LV:"+M_now.real_lv,x,y,paint);
    			else if(i==1)canvas2.drawText("HP:"+M_now.hp_max,x,y,paint);
    			else if(i==2)canvas2.drawText("A:"+M_now.atk,x,y,paint);
    			else if(i==3)canvas2.drawText("D:"+M_now.def,x,y,paint);
    			else if(i==4)canvas2.drawText("M:"+M_now.move,x,y,paint);
    			else if(i==5)canvas2.drawText("S:"+M_now.see,x,y,paint);
    			else if(i==6)canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2,x,y,paint);
    		}
    		for(int i=0;i<4;i++){
    			x=260;y=i*20+490;
				if(i==0)canvas2.drawText("Name:"+skill[n].name,x,y,paint);
				else if(i==1)canvas2.drawText("CD:"+M_now.cd_max,x,y,paint);
				else if(i==2)
					if(sample.english){
						for(int j=0;j<skill[n].intro.length();j+=20){
							y=i*20+490+(j/20)*20;
							if(skill[n].intro.length()<(j+20))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+20), x,y,paint);
						}
					}else{
						for(int j=0;j<skill[n].intro.length();j+=10){
							y=i*20+490+(j/10)*20;
							if(skill[n].intro.length()<(j+10))canvas2.drawText(""+skill[n].intro.substring(j), x,y,paint);
							else canvas2.drawText(""+skill[n].intro.substring(j, j+10), x,y,paint);
						}
					}
			}    		
        	paint.setARGB(255, 200, 200, 200);
        	canvas2.drawRect(20,610,140,620, paint);
        	
        	int t_exp=M_now.exp*120/M_now.need;
        	paint.setARGB(255, 255, 255, 0);
        	
        	canvas2.drawRect(20,610,t_exp+20,620, paint);
        	
    	}
    }
    
	/**
	 * Handles a drag with horizontal delta temp1 and vertical delta temp2. A delta beyond 50 pages
	 * the current grid or list, and on screens without such paging, a vertical drag scrolls the
	 * chat. It returns true when the drag was used for paging or toggling.
	 */
	boolean motion(int temp1, int temp2) {
		if(act_now==2){
		  	if(temp1<-50){
		  		if(act_now2+5<player.card_sum){
		  			act_now2+=5;
					repain();	
				}
		  		return true;
			}else if(temp1>50){
		  		if(act_now2-5>=0){
		  			act_now2-=5;
					repain();	
				}
		  		return true;
			}
			// On the card screen a vertical drag toggles act_now4 between sell and train.
			if(temp2<-50||temp2>50){
				act_now4=(act_now4+1)%2;
				repain();
			return true;
			}
			
		}else if(act_now==3){
			if(temp1<-50){
				// Shelf index wraps in both directions; with 3 shelves, forward from 2 gives 0 and
				// back from 0 gives 2.
				act_now2=(act_now2+1)%player.room;
				repain();
		  		return true;
			}else if(temp1>50){
		  		act_now2=(act_now2+player.room-1)%player.room;
				repain();
		  		return true;
			}
		}else if(act_now==4){
		  	if(temp1<-50){
		  		if(act_now2+5<shop_count){
		  			act_now2+=5;
					repain();	
				}
		  		return true;
			}else if(temp1>50){
		  		if(act_now2-5>=0){
		  			act_now2-=5;
					repain();	
				}
		  		return true;
			}
			
		}else if(act_now==53){
			if(temp2<-50){
				act_now2=Math.max(0, act_now2-1);
				repain();
				return true;
			}
			if(temp2>50){
				// The list offset stops where the last seven rooms fill the view; 10 rooms allow
				// offsets 0..3, and fewer than seven rooms pin it at 0.
				act_now2=Math.min(room_count-7, act_now2+1);
				act_now2=(act_now2<0)?0:act_now2;
				repain();
				return true;
			}
			
		}else if(act_now==11){
		  	if(temp1<-50){
		  		if(act_now2+6<player.card_sum){
		  			act_now2+=6;
					repain();	
				}
		  		return true;
			}else if(temp1>50){
		  		if(act_now2-6>=0){
		  			act_now2-=6;
					repain();	
				}
		  		return true;
			}
			
		}else if(temp2<=20&&temp2>=-20){
			// A mostly horizontal drag on other screens is reported as used without changing any
			// state.
			if(temp1<-20||temp1>20||temp2<-20||temp2>20)return true;
		}else{
			// scroll the message box
			if(temp2>20){
				// Every 20 px of drag scrolls one line toward older messages, but not past the
				// oldest line still in the ring, str_count-mes_max+1.
				int t=temp2/20;
				if(talk_point-t<0)talk_point=Math.max(0,str_count-mes_max+1);
				else if(talk_point-t<str_count-mes_max+1)talk_point=str_count-mes_max+1;
				else talk_point-=t;
			}else{
				int t=(-temp2)/20;
				// Scrolling toward newer lines stops when the last nine lines are shown.
				if(talk_point+9+t>str_count)talk_point=str_count-9;
				else talk_point+=t;
			}
			if(talk_point<0){
				talk_point=0;
			}
			repain();
		}
		return false;
	}

    
	/**
	 * Builds the side-menu rectangles and the shelf button rectangle in the 480x640 layout.
	 */
	void rect_set(){
    	act=new Rect[7];
    	for(int i=0;i<7;i++){
    		act[i]=new Rect(40, 50+i*50, 220, 49+i*50+50);
    	}
    	
    	act_shop=new Rect(250, 360, 430, 400);
    }

	/**
	 * Stretches the background to 480x640 on every frame and draws it without a paint.
	 */
	void draw_back(){
		tmp=large(S_back,480,640);
		canvas2.drawBitmap(tmp, 0,0, null);
		

	}
	
	/**
	 * Ignores the measure specs and always reports the size stored by reset.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
	}


	/**
	 * Returns a new bitmap scaled to x by y with filtering; a non-positive size is treated as 1.
	 */
	Bitmap large(Bitmap src,int x,int y){
    	x=(x<=0)?1:x;
    	y=(y<=0)?1:y;
    	float scale_w=(float)x/src.getWidth();
    	float scale_h=(float)y/src.getHeight();
    	Matrix matrix=new Matrix();
    	matrix.postScale(scale_w, scale_h);
    	return Bitmap.createBitmap(src,0,0,src.getWidth(),src.getHeight(),matrix,true);
    }
    
    
	/**
	 * Draws the arrow turned by x*90 degrees at one of four fixed spots: 0 at (410,200), 1 at
	 * (310,410), 2 at (210,200), 3 at (310,0).
	 */
	void paint_arrow(int x){
		paint.setARGB(160,255,255,255);
		tmp=rotate(arrow,x*90);
		if(x==0)canvas2.drawBitmap(tmp,410,200, paint);
		if(x==1)canvas2.drawBitmap(tmp,310,410, paint);
		if(x==2)canvas2.drawBitmap(tmp,210,200, paint);
		if(x==3)canvas2.drawBitmap(tmp,310,0, paint);
	    
	}
    
	/**
	 * Returns src rotated by angle.
	 */
	Bitmap rotate(Bitmap src,int angle){
    	// Rotates about the origin with filtering through Bitmap.createBitmap, which sizes the
    	// result to the rotated bounds.
    	int bmpWidth=src.getWidth();
    	int bmpHeight=src.getHeight();
    	Matrix matrix=new Matrix();
    	matrix.setRotate(angle);
    	return Bitmap.createBitmap(src,0,0,bmpWidth,bmpHeight,matrix,true);
    }
    
    /**
     * Paints the frame into canvas2 first, then locks the surface and draws a scaled copy of
     * g_all. The finally block unlocks whenever canvas is non-null.
     */
    void repain(){
        SurfaceHolder surfaceHolder = holder;
		onMyDraw();
        try {
			canvas = surfaceHolder.lockCanvas(null);// 使用synchronized是为了保证在同一时间内只有一段线程在处理该段代码
			synchronized(surfaceHolder) {
				// The crop requires g_all to reach view_x+480 by view_y+640; if it does not, the
				// exception is caught, printed, and the frame is skipped.
				tmp=Bitmap.createBitmap(g_all,view_x, view_y, 480, 640);
				tmp=large(tmp,(int)(rate*480),(int)(rate*640));
				canvas.drawBitmap(tmp,0,0,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	
    }
    
    
    /**
     * The team is valid only when all five slots are filled; otherwise the player is alerted and
     * the method returns false.
     */
    boolean check_go() {
    	for(int i=0;i<5;i++){
	    	if(go[i]==null){
	        	sample.alert("編制錯誤", "出場魔物數量錯誤,請先進行編制", "返回");
	    		return false;
	    	}
    	}
    	return true;
    }
	
    
    /**
     * Handles a tap. It scales the point into the 480x640 layout, lets the current screen handle
     * it, and if the screen does not return, falls through to the side menu and repaints.
     */
    void check_act(int x,int y){
    	// With rate 1.5, a tap at (450,900) becomes (300,600).
    	int x1=(int)(x/rate);
    	int y1=(int)(y/rate);
    	if(lis.online){
    	// On the status screen, taps go straight to the side menu.
    	if(act_now!=1){
    	if(act_now==0){
    		if(x1<310||x1>470||y1<595||y1>635){
    			
    		}else{
    			talk_box();
    			repain();
    			return;
    		}
    			
    	}else if(act_now==51){
    		int t;

    		for(int i=0;i<7;i++){
				// In each row, x 210..249 is the left arrow (t=1), x 430..469 the right arrow
				// (t=2), and x 250..429 the button itself (t=3).
				if(x1>=210&&x1<250&&y1>=50+i*50&&y1<100+i*50)	t=1;
				else if(x1>=430&&x1<470&&y1>=50+i*50&&y1<100+i*50)	t=2;
				else if(x1>=250&&x1<430&&y1>=50+i*50&&y1<100+i*50)	t=3;
				else continue;
				
				if(i==0){
					int t2=location_name.length;
					// The left arrow adds one and the right arrow subtracts one, both modulo the
					// number of locations.
					if(t==1)act_now2=(act_now2+1)%t2;									
					else if(t==2)act_now2=(act_now2+t2-1)%t2;
				}else if(i==1){
					
				}else if(i==2){
					if(t==1)act_now4=(act_now4+1)%4;
					else if(t==2)act_now4=(act_now4+3)%4;
					
				}else if(i==6){
					int lv_low,lv_hei;
					// Level window from the chosen option: same level, within 1, within 3, or
					// 1..99. A level-10 player with option 2 asks for 7..13, and the low bound
					// never goes below 0.
					if(act_now4==0){
						lv_low=player.lv;
						lv_hei=player.lv;
					}else if(act_now4==1){
						lv_low=Math.max(0, player.lv-1);
						lv_hei=player.lv+1;
					}else if(act_now4==2){
						lv_low=Math.max(0, player.lv-3);
						lv_hei=player.lv+3;
					}else{
						lv_low=1;
						lv_hei=99;
					}
					player2=null;
					// Create request in the form build_room/location/low/high; the screen does not
					// change here.
					lis.put("build_room/"+act_now2+"/"+lv_low+"/"+lv_hei);
					return;
				}
				repain();
				return;
    		}
    		
    	}else if(act_now==53){
    		for(int i=0;i<7;i++){
    			if(x1>=250&&x1<430&&y1>=50+i*50&&y1<100+i*50){
    					int t=i+act_now2;
    					if(t<room_count){
    						// A room is joined only when the player's level lies inside its
    						// window; the row is highlighted before the request is sent.
    						if(player.lv>=game_room[t].lv_low&&player.lv<=game_room[t].lv_hei){
    							act_now3=i;
    							repain();
    							lis.put("join_room/"+game_room[t].num+"/"+game_room[t].name);
    						}
    					}
    			}
    			
    			
    		}
    		
    		
    	}else if(act_now==52){
    		for(int i=0;i<3;i++){
    			// Rows match the waiting-room buttons: 0 start or ready, 1 leave, 2 kick.
    			if(x1>=135&&x1<315&&y1>=465+i*50&&y1<510+i*50){
    				if(i==0){
    					if(room_master){
    						// The master may start only once the guest is ready, and master_go
    						// keeps a second tap from sending another start.
    						if(ready&&!master_go){
    							lis.put("game_start");
    							master_go=true;
    						}
    						return;
    					}else{
    						if(!ready){
    							lis.put("ready");
    						}else{
    							lis.put("wait");
    						}
    						return;
    					}
    				}else if(i==1){
    					// A ready guest cannot leave; the master always can.
    					if(!ready||room_master){
    						act_now=0;
    						lis.put("leave");
    						repain();
    					}
    					return;
    				}else if(i==2){
    					if(room_master){
    						lis.put("kick");
    					}
    					return;
    				}
    			
    			}
    		}
    		return;
    	}else if(act_now==3){
    		// Removing a listing works only on a filled shelf. The shelf is cancelled locally, the
    		// server is told, the game is saved and the screen is redrawn.
    		if(act_shop.contains(x1, y1)&&OS[act_now2].b){
    			OS[act_now2].cancel(player);
    			lis.put("cancel/"+player.name+"/"+act_now2);
    			sample.save();
    			repain();
    			return;
    		}
    	}else if(act_now==2){
    		if(x1>=250&&x1<430&&y1>=50&&y1<350){
    			// Grid cell from the tap, column-major; (320,170) gives 1*5+2 = 7.
    			act_now3=(x1-250)/60*5+(y1-50)/60;
    			throw_check=false;
    			repain();
    			return;            				
    		}else if(x1>=255&&x1<=435&&y1>=350&&y1<=390){
    			int t3=act_now3+act_now2;
    			// The button acts only for a real card with a non-zero card_num; delete opens the
    			// sell or train dialog.
    			if(act_now3>=0&&t3<player.card_sum&&player.card_num[t3]!=0)delete(t3);
    			return;
    		}
    	}else if(act_now==4){
    		if(x1>=250&&x1<430&&y1>=50&&y1<350){
    			act_now3=(x1-250)/60*5+(y1-50)/60;
    			throw_check=false;
    			repain();
    			return;
    		}else if(x1>=255&&x1<=435&&y1>=350&&y1<=390){
    			int t3=act_now3+act_now2;
    			// Buying requires a filled market entry.
    			if(t3<shop_max&&OS2[t3].b)buy(t3);
    			return;
    		}
    	}else if(act_now==5){
        	for(int i=0;i<4;i++){
        		if(x1>=260&&y1>=50+i*50&&x1<=440&&y1<=99+i*50){
        			//  0 開房 1搜尋 2編制 3規則
        			if(i==3){sample.alert("對戰規則", "目前對戰功能封測中,在正式開放前僅記錄勝敗及獲得經驗值,規則如下\n"+
        					"1.雙方先於編制中設定好出場的5隻魔物\n" +
        					"2.每回合僅有60秒可行動\n"+
        					"3.當玩家持續2分鐘以上不進行任何動作視同蓄意離線\n","返回");}
        			else if(i==2){
        				// Entering formation starts with no card selected, slot 0 chosen and the
        				// grid at the top.
        				act_now=11;
        				act_now3=-1;
        				act_now4=0;
        				act_now2=0;
        			}else if(i==1){
    					// Searching and creating a room both need a full team; searching clears
    					// the room list and then asks the server for rooms.
    					if(check_go()){
    						act_now=53;
    						room_count=0;
    						act_now2=0;
    						act_now3=-1;
    						lis.put("find_room");
    						ready=false;
    					}
    					return;
        			}else if(i==0){
    					if(!check_go())return;
    					act_now=51;
    					act_now2=0;
    					act_now3=0;
    					act_now4=2;
    					ready=false;
        			}

            		repain();
            		return;
        		}
        	}
    	}else if(act_now==11){
    	if(x1>=30&&x1<=210&&y1>=310&&y1<=400){
    		
    		// Only the upper half of the confirm area returns to the idle screen.
    		if(y1<355){
    			act_now=0;
    			repain();
    		}
    		return;
    	}else if(x1>=30&&x1<210&&y1>=50&&y1<290){
    		int t=act_now4;
			act_now3=-1;
			// Slot from the tap, four per column; tapping the same filled slot twice removes its
			// card from the team and clears the card's go flag.
			act_now4=(x1-30)/60*4+(y1-50)/60;
			
			if(t==act_now4&&act_now4<5&&go[act_now4]!=null){
				go[act_now4].go=false;
				go[act_now4]=null;
			}
			
    		repain();
    		return;
    	}else if(x1>=250&&x1<=485&&y1>=50&&y1<410){
    		int t=act_now3;
    		int t3;
			act_now4=-1;
			// Card cell, six per column; tapping the same card twice puts it on the team through
			// set_enem.
			act_now3=(x1-250)/60*6+(y1-50)/60;
			t3=act_now3+act_now2;
			if(t3<player.card_sum){
				if(t==act_now3)set_enem(act_now2+act_now3);
				
				repain();
				return;
			}
		}
    	return;
    	}
    	}
    	// side menu
    	for(int i=0;i<7;i++){
    		if(act[i].contains(x1, y1)){
    			act_now=(i+1);
    			if(i==0){
    				
    			}else if(i==1){
                    act_now2=0;
                    act_now3=0;
                    act_now4=0;
                    throw_check=false;
    			}else if(i==2){
                    act_now2=0;
    			}else if(i==3){
                    act_now2=0;
                    act_now3=0;
                    act_now4=0;
                    // Opening the market clears the old results and asks for a monster name.
                    select_name();
    			}else if(i==4){
                    act_now2=0;
                    act_now3=0;
                    act_now4=0;
    			}else if(i==5){
    				
    				// The reward entry only sends a request and returns to the idle screen.
    				lis.put("reward/"+player.name);
    				act_now=0;
    			}
    			repain();
    			return;
    		}
    	}
    	repain();
    	return;
	}else{
		// When the listener is offline, taps only show a dialog whose button tries to reconnect.
		AlertDialog dialog = new AlertDialog.Builder(sample)
		.setTitle("Fail")
		.setMessage("連線中斷")
		.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sample.connect();
			}
		})
		.show();// 让弹出框显示
	}
    }
    
    
    /**
     * Chat entry dialog; on send, the line is shown locally and sent as message/name:text.
     */
    void talk_box(){
		click2=true;
		EditText1 = new EditText(sample);
		EditText1.setText("");
		AlertDialog dialog = new AlertDialog.Builder(sample)
		.setTitle("訊息")
		.setMessage(player.name)
		.setView(EditText1)
		 .setPositiveButton("發送", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(click2){
						click2=false;
						mes=player.name+":"+EditText1.getText().toString();
						add_message(mes);		
						lis.put("message/"+mes);
						repain();
					}

				}
			})
			
			
			.show();// 让弹出框显示
    }

	/**
	 * Clears all market entries and shop_count, then asks for a name. The search request is sent
	 * only on confirm, and the results arrive outside this method.
	 */
	void select_name(){
		click2=true;
		

    	shop_count=0;
    	for(int i=0;i<shop_max;i++){
    		OS2[i].b=false;
    	}
		EditText1 = new EditText(sample);
		EditText1.setText(buy2);
		AlertDialog dialog = new AlertDialog.Builder(sample)
		.setTitle("搜尋魔物")
		.setMessage("輸入魔物名稱:")
		.setView(EditText1)
		 .setPositiveButton("確定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(click2){
						click2=false;
						buy2=EditText1.getText().toString();
						lis.put("find_monster/"+buy2);
					}

				}
			})
			
			
			.show();// 让弹出框显示
    }
    
    
    /**
     * Sell or train the card at index t. Sell needs a free shelf and a valid price; train raises
     * the card to its next level for money.
     */
    void delete(int t){
    	int[] is=new int[6];
    	is[1]=20;
    	is[2]=50;
    	is[3]=100;
    	is[4]=300;
    	is[5]=1000;
    	final Monster m=player.card[t];
    	click2=true;
    	check_num=false;
    	if(sample.english){
    		
    	}else{
    		if(act_now4==0){
    			// check_room returns the first free shelf or -1; the index is kept in room for the
    			// price dialog's callback.
    			if((room=check_room())==-1){
    		    	AlertDialog dialog = new AlertDialog.Builder(sample)
    				.setTitle("失敗")
    				.setMessage("已到達你所能上架的上限")
    				
    				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int whichButton) {
    						
    					}
    				})
    				
    				
    				.show();// 让弹出框显示
    			}else{
    				EditText1 = new EditText(sample);
    				EditText1.setText("");
    				EditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
    				AlertDialog dialog = new AlertDialog.Builder(sample)
    				.setTitle("上架"+m.name)
    				.setMessage("輸入價格:")
    				.setView(EditText1)
    				 .setPositiveButton("確定", new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int whichButton) {
    							if(click2){
    								click2=false;
    								pass=EditText1.getText().toString();
    								// The price must be non-empty and made only of digits, at most
    								// nine, before parseInt runs.
    								if(check_num(pass)){
    									// The listing records the card, the price, the card index
    									// and the owner in the chosen shelf.
    									OS[room]=new Online_shop(m,Integer.parseInt(pass),t,player);

    									AlertDialog dialog2 = new AlertDialog.Builder(sample)
    									.setTitle("成功")
    									.setMessage("上架成功")
    									.setPositiveButton("確定", new DialogInterface.OnClickListener() {
    											public void onClick(DialogInterface dialog, int whichButton) {

    										}})
    										.show();
    									// Listing message in the form
    									// shelves/name/shelf/price/kind/monster
    									// name/level/exp/star; the card is then removed from the
    									// player and the game saved.
    									lis.put("shelves/"+player.name+"/"+room+"/"+pass+"/"+m.M_num+"/"+m.name+"/"+m.real_lv+"/"+m.exp+"/"+m.star);
    									player.delete(t);
    									sample.save();
    									repain();
    								}else{
    									AlertDialog dialog2 = new AlertDialog.Builder(sample)
										.setTitle("失敗")
										.setMessage("輸入的價格錯誤")
										
										
										.setPositiveButton("返回", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												
											}
										})
										
										
										.show();// 让弹出框显示
    								}							
    								}
    							
    						}
    					})
    					
    					
    					.show();// 让弹出框显示
    			}
    		}else{
    			// A card whose level is above the player's level cannot be trained.
    			if(m.real_lv>player.lv){
		    	AlertDialog dialog = new AlertDialog.Builder(sample)
				.setTitle("訓練")
				.setMessage("不可訓練等級比魔獸使高的魔物")
				
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				
				
						.show();// 让弹出框显示  
    		}else{
    			// Cost is ((lv/5)^2+lv) times the missing experience; lv 12 with need 100 and exp
    			// 40 costs (2*2+12)*60 = 960.
    			final int money=((m.real_lv/5)*(m.real_lv/5)+m.real_lv)*(m.need-m.exp);
    			// Affordability is checked against money1+1, the same value player.money is set to
    			// after each payment.
    			if(player.money1+1>=money){
			    	AlertDialog dialog = new AlertDialog.Builder(sample)
					.setTitle("訓練")
					.setMessage("訓練"+m.name+"花費:"+money+"("+player.money+")")
					
					.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							player.money1-=money;
							player.money=player.money1+1;
							// Grants exactly the missing experience, passing the player's level to
							// get_exp.
							m.get_exp(m.need-m.exp,player.lv);
							repain();
						}
					})
					
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							repain();
						}
					})
			
					.show();// 让弹出框显示
    		
    			}else{
			    	AlertDialog dialog = new AlertDialog.Builder(sample)
					.setTitle("訓練")
					.setMessage("金錢不足")
					
					.setPositiveButton("返回", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					})
					
					
					.show();// 让弹出框显示
    			}
    			
    		}    			
    		}
    	}
    }
    
    /**
     * Applies a purchase confirmed from outside. If the seller is this player, their own shelf is
     * freed. The first OS2 entry with matching owner and shelf gives its card, its price is paid,
     * the screen returns to idle and the game is saved. It returns false when no entry matches.
     */
    boolean buy_success(String owner,String room){
    	// room arrives as text and must parse as an int, or parseInt throws.
    	int room2=Integer.parseInt(room);
    	if(owner.equals(player.name))OS[room2].b=false;
    	for(int i=0;i<shop_max;i++){
    		if(OS2[i].owner.equals(owner)&&OS2[i].room==room2){
    	    	player.add_card(OS2[i].m,123);
    	    	player.money1-=OS2[i].money;
    	    	player.money=player.money1+1;
    	    	act_now=0;

    	    	repain();
    	    	sample.save();
    	    	return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Opens the purchase dialog for market entry t; nothing changes locally until buy_success
     * runs.
     */
    void buy(int t){
    	final Monster m=OS2[t].m;
    	final Online_shop os=OS2[t];
    	click2=true;
    	check_num=false;
    	
    	if(!sample.english&&act_now4==0){
    		EditText1 = new EditText(sample);
    		EditText1.setText("");
			EditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
			// A purchase needs money1+1 of at least the price and card_sum not equal to 99.
			if(player.money1+1>=os.money&&player.card_sum!=99){
		    	// A monster can be bought only up to level lv*2+5; a level-10 player can buy up to
		    	// level 25.
		    	if(player.lv*2+5<os.m.real_lv){
			    	AlertDialog dialog = new AlertDialog.Builder(sample)
					.setTitle("失敗")
					.setMessage("等級不足無法購買")
					
					.setPositiveButton("返回", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					})
					
					
					.show();// 让弹出框显示
		    	}else{
		    		AlertDialog dialog = new AlertDialog.Builder(sample)
					.setTitle("購買"+m.name)
					.setMessage(os.money+"("+player.money+")")
					
					.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if(click2){
								click2=false;
								pass=EditText1.getText().toString();
								// Buy request in the form buy/owner/shelf/kind/price.
								lis.put("buy/"+os.owner+"/"+os.room+"/"+m.M_num+"/"+os.money);
							}
						}
					})
					.show();
		    	}
			}else{
		    	AlertDialog dialog = new AlertDialog.Builder(sample)
				.setTitle("失敗")
				.setMessage("金錢不足或沒空間了")
				
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							
						}
				})
					
					
				.show();// 让弹出框显示
			}
			}
    }
    
    /**
     * Returns the first shelf below player.room whose b flag is false, or -1 when every shelf
     * holds a listing.
     */
    int check_room(){
    	for(int i=0;i<player.room;i++){
    		if(OS[i].b==false){
    			return i;
    		}
    	}
    	return -1;
    }
    
	
	/**
	 * An empty string passes the loop and is then rejected by the length check.
	 */
	boolean check_num(String s){
		int x=s.length();
		for(int i=0;i<x;i++){
			char c=s.charAt(i);
			if(c<'0'||c>'9')return false;
		}
		// an int holds any nine digits
		return s.length()!=0&&s.length()<10;
	}
	/**
	 * Back key: on the idle screen it saves, frees bitmaps and restarts; in the waiting room it
	 * leaves under the same rule as the leave button; elsewhere it returns to idle.
	 */
	void key(){
		if(act_now==0){
			sample.save();
    		free();
    		sample.new_start();
		}else if(act_now==52){
			if(!ready||room_master){
				lis.put("leave");
				act_now=0;
				repain();
			}
		}else{
			act_now=0;
			repain();
		}
	}
	/**
	 * Puts card x in the first empty team slot and marks it go. A card already on the team is
	 * ignored, and with all five slots full nothing changes.
	 */
	void set_enem(int x){
		if(player.card[x].go)return;
		for(int i=0;i<5;i++){
			if(go[i]==null){
				player.card[x].go=true;
				go[i]=player.card[x];
				break;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
    
	/**
	 * Draws the first frame as soon as the surface exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		repain();
	}
    
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
