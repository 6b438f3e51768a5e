/*
 * Sorts a Vector in place by randomized quicksort: the public entry shuffles, then each range is
 * partitioned around its last element and both sides are sorted recursively. Comparisons cast to
 * FileDescriptor and use compareTo, and the static counters grow on every comparison and swap and
 * are never reset.
 */
package mynotes;

import java.util.Random;
import java.util.Vector;

public class QuickSort {
	private static long comparisons = 0; 
	private static long exchanges = 0;
	public static void quicksort(Vector v) {
	  // shuffle
	  shuffle(v);
	  // sort
	  quicksort(v, 0, v.size()-1);
	}

	public static void quicksort(Vector v, int l, int r) {
    if (r <= l) return;
    int i = partition(v, l, r);
    quicksort(v, l, i-1);
    quicksort(v, i+1, r);
	}

	private static int partition(Vector v, int l, int r) {
	  // partition a[l..r] around a[r]
    int i = l-1, j = r;
    while (true) {
	  while (less(v.elementAt(++i), v.elementAt(r))) {;}
	  
	  while (less(v.elementAt(r), v.elementAt(--j))) if (j == l) break;
	  if (i >= j) break;
      exch(v, i, j);
    }
    // put partitioning element at i-th position
    exch(v, i, r);
    // return index of pivot element
    return i;
  }

  private static boolean less(Object a, Object b) {
    comparisons++;
    return ((FileDescriptor)a).compareTo(b)<0;
  }

  private static void exch(Vector a, int i, int j) {
    exchanges++;
    Object t = a.elementAt(i);
    a.setElementAt(a.elementAt(j), i);
    a.setElementAt(t, j);
  }

  private static void shuffle(Vector a) {
    Random rand = new Random();
    int N = a.size();
    for (int i = 0; i < N; i++) exch(a, i, i + Math.abs(rand.nextInt()) % (N-i));
  }
}
