/*
 * Holds a monster listed for sale and its price; cancel returns it to the seller.
 */
package gui.pla;

class Online_shop {//上架
	Monster m;
	int money;
	int room;
	String owner;
	boolean b;
	
	public Online_shop(){
		b=false;
	}
	public Online_shop(Monster m1,int money1,int num,Player p){//上架 p為賣家 
		m=m1;
		money=money1;
		b=true;
	}
	
	//下架
	void cancel(Player p){
		p.add_card(m,m.lv);
		b=false;
	}
}
