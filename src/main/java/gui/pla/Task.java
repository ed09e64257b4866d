/*
 * Builds a task from one slash-separated record: number, name, level, exp, money, enemy count, a
 * dash list of monster entries, a dash list of three reward ids and a map id. Monster levels are
 * derived from the task level, the three reward chances are weighted from each reward monster's
 * level and rarity, and money and exp are multiplied by the monster count. get_card draws one
 * reward with those percentages.
 */
package gui.pla;

class Task {
	Monster[] reward = new Monster[3];
	int[] Reward = new int[3];
	int[] pro = new int[3];
	int num, exp, money, enemy_num, monster_num, map;
	String name, boss = "無";
	int[] Mon_num, Mon_lv;
	Monster[] Mon;
	int lv;

	public Task(String str, MonsterMessenger sample) {
		double tmp = 0;
		String[] info = str.split("/");
		String[] mons = (info[6]).split("-");
		String[] rewards = (info[7]).split("-");

		num = Integer.parseInt(info[0]);
		name = info[1];
		lv = Integer.parseInt(info[2]);
		exp = Integer.parseInt(info[3]);
		money = Integer.parseInt(info[4]);
		enemy_num = Integer.parseInt(info[5]);
		monster_num = mons.length;

		Mon_num = new int[monster_num];
		Mon_lv = new int[monster_num];
		Mon = new Monster[monster_num];

		for (int a = 0; a < monster_num; a++) {
			String[] one_mon = (mons[a]).split("#");
			Mon_num[a] = Integer.parseInt(one_mon[0]);
			if (lv == 1) {
				Mon_lv[a] = 1;

			} else {
				// Above level 1 each monster gets 2*lv-2 plus 0 to 2, for example lv 3 gives 4 to
				// 6.
				Mon_lv[a] = lv * 2 - 2 + (int) (Math.random() * 3);
			}
		}

		for (int a = 0; a < 3; a++) {
			Reward[a] = Integer.parseInt(rewards[a]);
			reward[a] = sample.basic[Reward[a]];
			// Each reward's weight is 1/(lv*(rare*rare-rare+1)); tmp sums the three weights.
			tmp += 1 / ((double) (reward[a].lv * (reward[a].rare * reward[a].rare
					- reward[a].rare + 1)));
		}

		map = Integer.parseInt(info[8]);

		for (int a = 0; a < 2; a++) {
			// The first two chances are weight/tmp in percent, truncated and at least 1, for
			// example weights 1, 1 and 1/3 give 42 and 42.
			pro[a] = Math.max(
					(int) (100 * (1 / tmp) * (1 / ((double) (reward[a].lv * (reward[a].rare
							* reward[a].rare - reward[a].rare + 1))))), 1);
		}

		// The third chance takes what is left so the three add to 100, 16 in that example.
		pro[2] = 100 - pro[0] - pro[1];
		// Borrowing from the larger of pro[0] and pro[1] keeps every chance at least 1.
		if (pro[2] == 0) {
			if (pro[0] > pro[1])
				pro[0]--;
			else
				pro[1]--;
			pro[2] = 1;
		}

		// Rewards scale with the monster count, for example 10 money and 3 monsters give 30.
		money *= monster_num;
		exp *= monster_num;

		// A record with 11 fields names the first monster as the boss; otherwise boss keeps its
		// default.
		if (info.length == 11) {

			boss = sample.basic[Mon_num[0]].name;
		}

	}

	/**
	 * Picks 0 to 99 and walks the cumulative chances, for example with 42, 42 and 16 a roll of 50
	 * falls in 42 to 83 and returns a new card copied from reward[1].
	 */
	Monster get_card() {
		int sum = 0, ra = (int) (Math.random() * 100);
		int a = 0;
		for (a = 0; a < 3; a++) {
			if (ra >= sum && ra < sum + pro[a]) {
				return new Monster(reward[a], 0, 0, 1);
			} else {
				sum += pro[a];
			}
		}
		return new Monster(reward[a], 0, 0, 1);
	}

}
