// Stands in for SimMetrics' string metric base class (uk.ac.shef.wit.simmetrics, not served): a similarity of two
// strings from 0 (nothing alike) to 1 (the same).
package uk.ac.shef.wit.simmetrics.similaritymetrics;

public abstract class AbstractStringMetric {
    public abstract float getSimilarity(String first, String second);
}
