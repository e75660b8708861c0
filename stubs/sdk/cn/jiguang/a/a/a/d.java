// Stand-in for a piece of the JiGuang push SDK (not in this tree): the callback that receives the collected cells.
package cn.jiguang.a.a.a;

import org.json.JSONArray;

public interface d {
	void a(JSONArray cells);

	void e();
}
