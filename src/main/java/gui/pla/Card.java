/*
 * Parses a slash-separated pack record (name, lv, money, dash-separated indices into sam.basic)
 * into monsters with draw weights out of 1000, and get_card draws one of them at random.
 */
package gui.pla;

class Card{
	String name;
	int lv;
	int money;
	int max;
	int[]num;
 Monster[]mon;
 int[]pro;
  public Card(String s,MonsterMessenger sam)
 {
	 String [] s2=s.split("/");
	 String [] s3=s2[4].split("-");
	 max=s3.length;
	 name=s2[1];
	 lv=Integer.parseInt(s2[2]);
	 money=Integer.parseInt(s2[3]);
	num=new int[max+1];
	pro=new int[max+1];
	mon=new Monster[max+1];
	double sum=0.0;
	int sum2=0;
	int i;
	 for(i=0;i<max;++i)
		{
		 num[i]=Integer.parseInt(s3[i]);
		 mon[i]=sam.basic[num[i]];
		 sum+=1.0/((mon[i].lv*(mon[i].rare*mon[i].rare-mon[i].rare+1)));
		}
	 for(i=0;i<max-1;++i)
			{
			 // Weight is 1/(lv*(rare²-rare+1)) scaled to 1000, floored, at least 1; two lv-1
			 // monsters of rare 1 and 2 give 750, and the last entry takes the 250 remainder.
			 pro[i]=Math.max((int)(1000.0*(1.0/sum)*(1.0/((mon[i].lv*(mon[i].rare*mon[i].rare-mon[i].rare+1))))),1);
			 sum2+=pro[i];
			}
		
		if(sum2==1000)
		{
			pro[i]=1;
			pro[0]--;
		}
		else pro[i]=1000-sum2;
 }
	
	Monster get_card()
	{
		int sum=0;
		int ra=(int)(Math.random()*1000.0);
		int i;
		for( i=0;i<max;++i)
		{
			if(ra>=sum&&ra<pro[i]+sum)
				return new Monster(mon[i],0,0,1);
			else
				sum+=pro[i];
		}
		return new Monster(mon[i-1],0,0,1);
	}
}
