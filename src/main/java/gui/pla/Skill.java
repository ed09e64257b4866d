/*
 * Parses one skill from a slash-separated line; its cd sets a monster's cooldown through set_cd.
 */
package gui.pla;

class Skill {
	int Num;
	String name;
	int cost;
	String tar;
	int range;
	int cd;
	String intro;
	
	public Skill(String str){
		//Num/name/cost/tar/range/cd/intro
		String s[]=str.split("/");
		Num=Integer.parseInt(s[0]);
		name=s[1];
		cost=Integer.parseInt(s[2]);
		tar=s[3];
		range=Integer.parseInt(s[4]);
		cd=Integer.parseInt(s[5]);
		intro=s[6];
	}
}
