// Stand-in for a piece of the JiGuang push SDK (not in this tree): the "done" callback that b and c call.
package cn.jiguang.a.a.a;

public interface a {
	void a();
}
