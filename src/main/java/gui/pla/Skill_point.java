package gui.pla;

import android.graphics.Paint;

/**
 * A map cell marked with a skill effect, owner and damage; get_paint colours effects 7, 16 and 71,
 * others using a default Paint.
 */
class Skill_point {
	int x=0,y=0,owner=-1;
	int num,damage;

	public Skill_point(){
		x=0;y=0;owner=-1;
	}

	public Skill_point(int x,int y,int n,int own,int dm){
		this.x=x;
		this.y=y;
		num=n;
		owner=own;
		damage=dm;
	}

	//取得畫筆
	Paint get_paint(){
			Paint p = new Paint();
			if(num==7)  {
				p.setARGB(255, 255, 255, 0);
			}
			else if(num==16)  {
				p.setARGB(255, 0, 120, 255);
			}
			else if(num==71)  {
				p.setARGB(255, 60, 180, 255);
			}
			return p;
	}
}
