/*
 * Models one battle unit: its stats, level growth, star bonus and up to five timed status effects.
 * A template is parsed from a slash-separated line, then copied per owner at a real level, with
 * set_level computing atk, def and hp_max and set_star adding the star bonus. Each turn,
 * start_turn rebuilds the b_* bonuses and the M/F/S lock flags through use_buff, and end_turn
 * counts buff timers down.
 */
package gui.pla;

class Monster {
	String name="";
	int M_num=0;
	int owner;
	int lv;
	int real_lv;
	int atk,def,hp,hp_max,x,y,move;
	int atk_up,def_up,hp_up;
	String skill_name="";
	int exp=0;
	int need,star=0;
	int rare;
	boolean boss=false;
	boolean M,F,S;//M:不能移動 F:不能攻擊 S:不能用技能
	int b_atk,b_def,b_hp,b_see,b_move;
	int cd,cd_max;
	Buff buff[]=new Buff[5];
	int range1, range2; 
	int see;//視野
	boolean go;
	int num;

	public Monster(){
		name="";
		M_num=0;
		skill_name="";
		rare=0;
		star=0;
		buff_reset();
		set_need();
	}

	/**
	 * Copies a template, rebuilds atk, def and hp_max for level lev, and places the unit at column
	 * X+1, on row 1 for owner 0 and row 5 otherwise; set_star runs last so its hp bonus lands on
	 * the refilled hp.
	 */
	public Monster(Monster m,int own,int X,int lev){
		name=m.name;
		skill_name=m.skill_name;
		lv=m.lv;
		owner=own;
		M_num=m.M_num;
		real_lv=lev;
		atk_up=m.atk_up;
		def_up=m.def_up;
		hp_up=m.hp_up;
		set_level();
		set_need();
		move=m.move;
		hp=hp_max;
		see=m.see;
		range1=m.range1;
		range2=m.range2;
		rare=m.rare;
		cd=m.cd;
		cd_max=m.cd_max;
		if(own==0)  {
			x=X+1;
			y=1;
		}
		else  {
			x=X+1;
			y=5;
		}
		buff_reset();
		set_star(m.star);
	}
	
	public Monster(String str){
		//M_num/name/lv/atk_up/def_up/move/see/range1/range2/hp_up/skill_name/rare
		String s[]=str.split("/");
		M_num=Integer.parseInt(s[0]);
		name=s[1];
		lv=Integer.parseInt(s[2]);
		real_lv=1;
		atk_up=Integer.parseInt(s[3]);
		def_up=Integer.parseInt(s[4]);
		move=Integer.parseInt(s[5]);
		see=Integer.parseInt(s[6]);
		range1=Integer.parseInt(s[7]);
		range2=Integer.parseInt(s[8]);
		hp_up=Integer.parseInt(s[9]);
		star=0;
		set_level();
		set_need();
		hp=hp_max;
		skill_name=s[10];
		// Only the first character of the last field is read, so trailing characters such as a
		// line end are ignored and rare is a single digit.
		rare=Integer.parseInt(""+s[11].charAt(0));
		buff_reset();
	}

	void set_star(int x){//重設星等屬性
		star=x;
		// Star 6 lowers cd_max by one but not below 1; star 5 adds real_lv to hp_max and refills
		// hp.
		if(x==6&&cd_max>1)cd_max-=1;
		else if(x==5)  {
			hp_max+=real_lv;
			hp=hp_max;
		}
		set_name();
		use_buff();
	}
	
	void set_name(){
		// Each call prepends the prefix again; star values outside 1 to 9 leave the name
		// unchanged.
		switch(star){
			case 1:{
				name="兇殘"+name;
				break;
			}
			case 2:{
				name="堅硬"+name;
				break;
			}
			case 3:{
				name="鷹眼"+name;
				break;
			}
			case 4:{
				name="神速"+name;
				break;
			}
			case 5:{
				name="強壯"+name;
				break;
			}
			case 6:{
				name="順發"+name;
				break;
			}
			case 7:{
				name="特效"+name;
				break;
			}
			case 8:{
				name="魔力"+name;
				break;
			}
			case 9:{
				name="護法"+name;
				break;
			}
			}
	}

	/**
	 * For example lv 10 gives atk +10, def +5 and hp_max +20; cd_max is halved with integer
	 * division (3 becomes 1) and cd is filled, so the skill is ready.
	 */
	void set_boss(){
		boss=true;
		atk+=lv;
		def+=lv/2;
		hp_max+=lv*2;
		hp=hp_max;
		move+=1;
		see+=1;
		cd_max=cd_max/2;
		cd=cd_max;
	}
	
	void set_cd(Skill s){
		cd_max=s.cd;
		cd=cd_max;
	}

	/**
	 * Levels are gated by lv (not real_lv) staying below 99, and real_lv can rise only while below
	 * lv_*2+5; at that cap exp is held at need-1. Example: real_lv 1 needs 84, so gaining 90
	 * leaves exp 6 at real_lv 2.
	 */
	void get_exp(int x,int lv_){
		if(lv<99)  {
			exp+=x;
			if(exp>=need)  {
				if(real_lv<lv_*2+5)  {
					exp-=need;
					real_lv++;
					atk+=real_lv%(this.atk_up+2);
					def+=real_lv%(this.def_up+2);
					// This is (real_lv % hp_up) + 2, so hp_up must be nonzero.
					hp_max+=real_lv%hp_up+2;
					set_need();
				}
				else  {
					exp=need-1;
				}
			}
		}
	}

	void set_need(){
		// Example: real_lv 5 needs 100 exp.
		need=real_lv*4+80;
	}
	
	//計算等級
	void set_level(){
		// Base values, then one growth step per level from 1 to real_lv-1; with atk_up 1 and
		// real_lv 4, atk = 5 + 1 + 2 + 0 = 8.
		atk=atk_up*3+2;
		def=def_up*3+1;
		hp_max=hp_up*3+5;
		for(int i=1;i<real_lv;i++){
			atk+=i%(atk_up+2);
			def+=i%(def_up+2);
			hp_max+=i%hp_up+2;
		}
	}

	//buff屬性歸零
	void buff_reset(){
		for(int i=0; i<5;i++){
			// Slots with time 0 count as empty and are reused by add_buff.
			buff[i]=new Buff(0,0);
		}
		use_buff();
	}
	
	/**
	 * A matching num is refreshed even if expired; otherwise the first slot with time 0 is used,
	 * and when all five are active the new buff is dropped. Effects show only after the next
	 * use_buff.
	 */
	void add_buff( int num,int time){
		for(int i=0;i<5;i++)  {//更新狀態
			if(buff[i].num==num)  {
				buff[i].time=time;
				return;
			}
		}
		for(int i=0;i<5;i++)  {//存入新狀態
			if(buff[i].time==0)  {
				buff[i]=new Buff( num, time);
				return;
			}
		}
	}
	
	void add_buff( int num, int time, int x){
		for(int i=0;i<5;i++)  {//更新狀態
			if(buff[i].num==num)  {
				buff[i].time=time;
				// Re-applying keeps the stronger value.
				buff[i].x=Math.max(x, buff[i].x);
				return;
			}
		}
		for(int i=0;i<5;i++)  {//存入新狀態
			if(buff[i].time==0)  {
				buff[i]=new Buff( num, time);
				buff[i].x=x;
				return;
			}
		}
	}
	
	//buff效果歸零後重新計算
	void use_buff(){
		int i;
		// b_hp is not cleared here, and M, S and F are only ever set to true; start_turn clears M
		// and F before calling this. A unit with hp 0 gets no bonuses.
		b_atk=0;b_def=0;b_move=0;b_see=0;
		if(hp!=0)  {
			//匯入星等屬性
			switch(star)  {
				case 1:  {//兇
					b_atk+=(int)(atk*0.15+1);
					break;
				}
				case 2:  {//硬
					b_def+=(int)(def*0.15+1);
					break;
				}
				case 3:  {//眼
					b_see+=1;
					break;
				}
				case 4:  {//速
					b_move+=1;
					break;
				}
				case 5:  {//壯
					b_hp=1;
					break;
				}
			}

			for(i=0;i<5;i++)  {
				if(buff[i].time<=0)continue;
				if(buff[i].num==31)  {//暗影獸
					// Compound assignment truncates the double, so atk 7 adds 3.
					b_atk+=atk*0.5;
					b_def+=def*0.5;
					b_see+=1;
					b_move+=1;
				}
				else if(buff[i].num==11){//力量祝福
					b_def+=(buff[i].x);
				}
				else if(buff[i].num==7||buff[i].num==16||buff[i].num==22||buff[i].num==35){//完全無法行動
					M=true;
					S=true;
					F=true;
				}
				else if(buff[i].num==9){//防御
					b_def+=def*0.5;
					// Assignment, not addition: this overrides move bonuses added before it, such
					// as star 4.
					b_move=-2;
				}
				else if(buff[i].num==8){
					// Leaves an effective move of 1.
					b_move=-(move-1);
				}
				else if(buff[i].num==26){//攻守易位
					// Swaps effective atk and def.
					b_def+=atk-def;
					b_atk+=def-atk;
				}
				else if(buff[i].num==33){//巨龍之守護
					b_def+=def*0.5;
				}
				else if(buff[i].num==39){//暗影能量
					b_atk+=buff[i].x;
				}
				else if(buff[i].num==40){//狽襲
					b_atk+=atk*0.3;
				}
				else if(buff[i].num==43){//封印
					b_atk-=2+buff[i].x;
					b_def-=2+buff[i].x;
				}
				else if(buff[i].num==44){//禁音
					F=true;
				}
				else if(buff[i].num==56){//禁咒
					S=true;
				}
				else if(buff[i].num==71){//神速
					b_move+=2;
				}
				else if(buff[i].num==72){//緩速
					b_move+=-2;
				}
				else if(buff[i].num==73){//炫惑
					// Leaves an effective sight of 1.
					b_see+=-(see-1);
				}
			}
		}
	}

	//回合開始
	void start_turn(){
		M=false;
		F=false;
		// S stays locked until cd has climbed back to cd_max, except for M_num 36; use_buff
		// afterwards can lock flags again from active buffs.
		if(cd<cd_max)cd++;
		if(cd==cd_max)S=false;//判斷CD並解除
		if(M_num==36)S=false;
		use_buff();
	}

	//回合結束
	void end_turn(){
		for(int i=0;i<5;i++){
			// A boss loses every buff at the end of each turn.
			if(buff[i].time>0)buff[i].time--;
		}
		if(boss)  {
			for(int i=0;i<5;i++)  {
				buff[i].time=0;
			}
			return;	
		}
	}

	int check_buff(int num){
		for(int i=0;i<5;i++){
			if(buff[i].time>0&&buff[i].num==num){
				// Returns the strength of an active buff, or -1 when none is active.
				return buff[i].x;
			}
		}
		return -1;
	}

	void delete_buff(int num){
		for(int i=0;i<5;i++){
			if(buff[i].time>0&&buff[i].num==num){
				buff[i].time=0;
			}
		}
	}

	/**
	 * Restores full hp, a ready skill and empty buffs for a new match.
	 */
	void new_game(){
		hp=hp_max;
		cd=cd_max;
		buff_reset();
		M=false;
		F=false;
		S=false;
	}
}
