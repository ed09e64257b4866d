/*
 * Tracks a player's level, money, record, owned cards in parallel arrays and a per-monster known
 * flag. Cards come from templates in MonsterMessenger, added at the end and removed by shifting
 * later cards down.
 */
package gui.pla;

class Player{
	int time_sum1;
	String name;
	int lv,max_lv=30,exp=50,need;
	int money=500,money1=499;
	int lose,win,reward;
	int rank;
	int win_rank,lose_rank;
	int room;
	boolean[]know;
	Monster card[]=new Monster[200];
	int card_num[]=new int[200];
	int card_sum=0;
	public Player(String S){
		exp=0;lv=1;lose=0;win=0;
		name=S;
	}
	/**
	 * know is sized mon_max+1 so monster numbers index it directly.
	 */
	public Player(String S,MonsterMessenger sam){
		exp=0;lv=1;lose=0;win=0;
		name=S;
		set_need();
		card_sum=0;
		for(int i=0; i<65;i++){
			card_num[i]=i+1;
		}
		know=new boolean[sam.mon_max+1];
	}

	void set_need(){
		// Example: lv 1 gives 220, then 220*130/100 = 286.
		need=lv*lv*20+lv*150+50;
		need=need*(lv*30+100)/100;
	}

	void reset(MonsterMessenger sam) {
		money=500;
		money1=499;
		exp=0;lv=1;lose=0;win=0;
		set_need();
		card_sum=0;
		// Index 0 of know is left untouched.
		for(int i=1; i<sam.mon_max+1;i++){
			know[i]=false;
		}
	}
	
	void set_know() {
		for(int i=0;i<know.length;i++){
			know[i]=false;
		}
	}
	
	/**
	 * from must be below card_sum; later cards and numbers move down one slot.
	 */
	void delete(int from){
		int i=from;
		while(i<card_sum-1){
			card[i]=card[i+1];
			card_num[i]=card_num[i+1];
			i++;
		}
		card_num[i]=0;
		card_sum--;
	}
	
	void add_card(Monster m){
		int x=card_sum;
		card_num[x]=m.M_num;
		// Stores a fresh level-1 copy that keeps the template's star; the overload below stores
		// the given object itself.
		card[x]=new Monster(m,0,1,1);
		card_sum++;
		know[m.M_num]=true;
	}
	
	void add_card(Monster m,int lv){
		int x=card_sum;
		card_num[x]=m.M_num;
		card[x]=m;
		card_sum++;
		know[m.M_num]=true;
	}
	
	void get_exp(int x){
		exp+=x;
		if(exp>=need)  {
			if(lv<max_lv)  {
				exp-=need;
				lv++;
				set_need();
			}
			else  {
				// At max_lv exp is held just below need.
				exp=need-1;
			}
		}
	}

	
	//讀檔
	void read(String str,MonsterMessenger sam){
		if(str.equals("new")){
			return;
		}
		//名稱/等級/經驗/錢/勝/敗\n卡片編號-等級-經驗-星等/...\n圖鑑\n總遊戲時間
		String s[]=str.split("\n");
		String s1[]=s[0].split("/");
		String mon[]=s[1].split("/");
		String dip[]=s[2].split("/");
		if(s1.length>=6){
			name=s1[0];
			lv=Integer.parseInt(s1[1]);
			exp=Integer.parseInt(s1[2]);
			money=Integer.parseInt(s1[3]);
			money1=money-1;
			win=Integer.parseInt(s1[4]);
			lose=Integer.parseInt(s1[5]);
			set_need();
			card_sum=mon.length;
			for(int i=0;i<card_sum;i++){
				s1=mon[i].split("-");
				
				// An empty card line splits into one empty field, meaning no cards.
				if(s1[0].equals("")){
					card_sum=0;
					break;
				}else{
					card_num[i]=Integer.parseInt(s1[0]);
					int P_lv=Integer.parseInt(s1[1]);
					int P_exp=Integer.parseInt(s1[2]);
					card[i]=new Monster(sam.basic[card_num[i]],0,1,P_lv);
					card[i].exp=P_exp;
					if(s1.length>3){
						int star=Integer.parseInt(s1[3]);
						card[i].set_star(star);
						
					}else{
						card[i].star=0;
					}
				}
			}

			for(int i=0;i<dip.length;i++){
				if(dip[i].equals("T")){
					// Each "T" marks know at the same position; anything else clears it.
					know[i]=true;
				}else{
					know[i]=false;
				}
			}
			time_sum1=Integer.parseInt(s[3]);
		}
	}
}
