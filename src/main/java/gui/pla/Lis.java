/*
 * Network thread for the online mode: run sends a connect line, then blocks reading UTF strings
 * from din, splits each on "/" and dispatches on the first field. Handlers write into the shared
 * MonsterMessenger state (player, onlView, gameView) and post numeric codes to m.mHandler so the
 * screen reacts. dout and din must be set and online true before start, because run writes at once
 * and leaves its loop when online is false.
 */
package gui.pla;

import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class Lis extends Thread{
	Socket socket=null;
	DataOutputStream dout=null;
	DataInputStream din=null;
	MonsterMessenger m;
	/**
	 * Checked after every read and cleared in the finally block when run ends.
	 */
	boolean online = false;
	public Lis(MonsterMessenger  m) {
		this.m=m;
	}
	
	
     /**
      * Any exception, including one from a null stream, is printed and dropped, so callers get no
      * failure signal.
      */
     void put(String s)
     {
  	   try {
		  	dout.writeUTF(s);
			} catch (Exception e) {
				e.printStackTrace();
			} 
     }
     
    void sing()
    {
  	  // Sends "sing/name/pass/lv", using the current player and m.pass().
  	  put("sing/"+m.player.name+"/"+m.pass()+"/"+m.player.lv);
    }
	@Override
	public void run() {
		try {
			dout.writeUTF("connect/"+m.player.name);
			// The ban request is sent right after connect and only while plug_in is set.
			if(m.plug_in)
          	   put("ban/"+m.player.name);
			while (true) {
				String msg = din.readUTF();
    			// online is tested only after a message arrives, so clearing it stops the loop on
    			// the next read, not at once.
    			if (msg==null || !online){
    				break;
    			}
    			String s2[]=msg.split("/");
    			if(s2[0].equals("build_T"))
    			{
    				build_T(s2);
    			}
    			else if(s2[0].equals("self"))
    			{
    				self(s2);
    			}  			
    			else if(s2[0].equals("sing_T"))
    			{
    				// sing_T stores and saves the name like build_T, then frees m.start and posts
    				// code 123.
    				build_T(s2);
    				m.start.free();
    				sent_main(123);
    			}
    			else if(s2[0].equals("build_F"))
    				sent_main(2);
    			else if(s2[0].equals("sing_F"))
    				sent_main(4);
    			else if(s2[0].equals("shop_shelves"))
    				shop_shelves(s2);
    			else if(s2[0].equals("find_monster"))
    				find_monster(s2);
    			else if(s2[0].equals("find_end"))
    				sent_main(11);
    			else if(s2[0].equals("buy_fail"))
    				sent_main(12);
    			else if(s2[0].equals("room_fail"))
    				sent_main(17);
    			else if(s2[0].equals("buy_success"))
    			{
    			boolean bb=m.onlView.buy_success(s2[1],s2[2]);	
    					if(bb)
    						sent_main(13);
    					else
    						sent_main(12);
    			}
    			else if(s2[0].equals("player2"))
    				player2(s2);
    			else if(s2[0].equals("message"))
    				message(msg);
    			else if(s2[0].equals("reward"))
    			{
    				m.player.reward=Integer.parseInt(s2[1]);
    				sent_main(14);
    			}
    			else if(s2[0].equals("start"))
    			{
    				// "start/1/5/1" gives map2 16, player_num 1 and enemy_lv 5; map values other
    				// than 1 give 10.
    				int map=Integer.parseInt(s2[3]);
    				int map2;
    				if(map==0)
    					map2=10;
    				else if(map==1)
    					map2=16;
    				else
    					map2=10;
    				m.gameView.bit_init(map2);
    				m.gameView.player_num=Integer.parseInt(s2[1]);
    				m.gameView.enemy_lv=Integer.parseInt(s2[2]);
    				m.gameView.new_online();
    				// Only player 0 sets the map and sends map_ready, then shows the battle. The
    				// other side waits for that line.
    				if(m.gameView.player_num==0)
    				{
    					m.gameView.set_online_map(map2);
    					m.gameView.online_ready();
    					put("map_ready");
    					sent_main(15);
    				}
    			}
    			else if(s2[0].equals("leave_room")){
    				// The partner left, so the partner and ready flag are cleared.
    				m.onlView.player2=null;
    				m.onlView.ready=false;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("go"))
    				put_monster();
    			else if(s2[0].equals("ready")){
    				m.onlView.ready=true;
    				// ready also clears master_go before the redraw.
    				m.onlView.master_go=false;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("wait")){
    				m.onlView.ready=false;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("room_reset")){
    				m.onlView.player2=null;
    				m.onlView.act_now=0;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("room_success")){   				
    				// room_success and join_success both go to act_now 52 and differ only in
    				// room_master.
    				m.onlView.act_now=52;
    				m.onlView.room_master=true;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("join_success")){
    				m.onlView.act_now=52;
    				m.onlView.room_master=false;
    				m.onlView.repain();
    			}
    			else if(s2[0].equals("find_room")){
    				Online_Mon o=m.onlView;
    				// Rooms beyond the game_room array are dropped without notice.
    				if(o.room_count>=0&&o.room_count<o.game_room.length)
    					o.game_room[o.room_count++]=new Game_room(s2);
    			}
    			else if(s2[0].equals("game")){
    				// The whole split line, command included, goes to gameView.de.
    				m.gameView.de(s2);
    			}
    			else if(s2[0].equals("map_ready")){
    				// Player 1 finishes setup here once player 0 has sent map_ready, then shows
    				// the battle with code 15.
    				m.gameView.online_ready();
    				sent_main(15);
    			}
    			else if(s2[0].equals("ban"))
    			{
    				// Only the exact text "true" clears plug_in and posts 18; anything else posts
    				// 19.
    				if(s2[1].equals("true"))
    				{
    					m.plug_in=false;
    					sent_main(18);
    				}
    				else
    					sent_main(19);
    			}
			}
		} catch (IOException e) {
					e.printStackTrace();
			} finally {
				// online is reset on any exit, so a new run needs it set again.
				online=false;
		}
	}
    void message(String s)
	{
		// Chat lines arriving while another view is current are dropped.
		if(m.current==m.onlView)
		{
		// the text is everything after the command, slashes included
		m.onlView.add_message(s.substring(s.indexOf('/')+1));
		}
	}
	void put_monster()
	{
		int i;
		// Sends "game/monster/i/M_num/real_lv/star/exp" for go[0] to go[4], so all five slots must
		// be filled, then "game/repain".
		for(i=0;i<5;++i)
		{
			Monster m1=m.onlView.go[i];
			put("game/monster/"+i+"/"+m1.M_num+"/"+m1.real_lv+"/"+m1.star+"/"+m1.exp);
		}
		put("game/repain");
	}
	void player2(String[]s2)
	{
		Online_Mon g=m.onlView;
		// Fields are name, lv, win_rank and lose_rank, in positions 1 to 4.
		g.player2=new Player(s2[1]);
		g.player2.lv=Integer.parseInt(s2[2]);
		g.player2.win_rank=Integer.parseInt(s2[3]);
		g.player2.lose_rank=Integer.parseInt(s2[4]);
		g.repain();
	}
	void find_monster(String[]s2)
	{
		Online_Mon OM=m.onlView;
		// Fills the next free OS2 slot at shop_count; the entry is ignored when the array is full
		// or num is not a valid index into m.basic.
		int t=OM.shop_count;
		int room=Integer.parseInt(s2[2]);
		int money=Integer.parseInt(s2[3]);
		int num=Integer.parseInt(s2[4]);
		String name=s2[5];
		int lv=Integer.parseInt(s2[6]);
		int exp=Integer.parseInt(s2[7]);
		int star=Integer.parseInt(s2[8]);
		if(t<0||t>=OM.OS2.length||!inRange(num,m.basic.length))
			return;
		// The monster is built at the sent level, then its exp, star and name are overwritten from
		// the message.
		Monster mon=new Monster(m.basic[num],0,0,lv);
		mon.exp=exp;
		mon.set_star(star);
		mon.name=name;
		OM.OS2[t].m=mon;
		OM.OS2[t].money=money;
		OM.OS2[t].b=true;
		OM.OS2[t].owner=s2[1];
		OM.OS2[t].room=room;
		OM.shop_count++;
	}
	/**
	 * True only for 0 ≤ index < length; index 3 with length 3 is false.
	 */
	private boolean inRange(int index,int length)
	{
		return index>=0&&index<length;
	}
	void shop_shelves(String[]s2)
	{
		Online_Mon OM=m.onlView;
		int room=Integer.parseInt(s2[2]);
		int money=Integer.parseInt(s2[3]);
		int num=Integer.parseInt(s2[4]);
		String name=s2[5];
		int lv=Integer.parseInt(s2[6]);
		int exp=Integer.parseInt(s2[7]);
		int star=Integer.parseInt(s2[8]);
		// Slots are picked by room number, so a later line for the same room replaces the earlier
		// one, and no count moves.
		if(!inRange(room,OM.OS.length)||!inRange(num,m.basic.length))
			return;
		Monster mon=new Monster(m.basic[num],0,0,lv);
		mon.exp=exp;
		mon.set_star(star);
		mon.name=name;
		OM.OS[room].m=mon;
		OM.OS[room].money=money;
		OM.OS[room].b=true;
		OM.OS[room].room=room;
	}
	/**
	 * Posting to m.mHandler moves the UI work off this network thread and onto the handler's
	 * looper thread.
	 */
	void sent_main(int x){
    		Message msg2=new Message();
            msg2.what=x;
            m.mHandler.sendMessage(msg2);
			}
	void build_T(String[]s) {
		// The name from the server overwrites the local one and is saved at once.
		m.player.name=s[1];
		m.save();
	}	
	void self(String[]s) {	
		Player player=m.player;
		// Positions 1 to 4 are reward, win_rank, lose_rank and rank.
		player.reward=Integer.parseInt(s[1]);
		player.win_rank=Integer.parseInt(s[2]);
		player.lose_rank=Integer.parseInt(s[3]);
		player.rank=Integer.parseInt(s[4]);
	}	
}
