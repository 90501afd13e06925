/*
 * Two public longs, count and limit, both 0 until assigned.
 */
package records;

public class CounterRecord {  
	public long  count;
	public long  limit;
}
