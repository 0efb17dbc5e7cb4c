// Stands in for SimMetrics' ChapmanOrderedNameCompoundSimilarity (uk.ac.shef.wit.simmetrics, not served), which
// the product search uses to score one typed word against one word of a name: here 1 minus the edit distance
// over the length of the longer word.
package uk.ac.shef.wit.simmetrics.similaritymetrics;

public class ChapmanOrderedNameCompoundSimilarity extends AbstractStringMetric {
    @Override
    public float getSimilarity(String first, String second) {
        int longer = Math.max(first.length(), second.length());
        if (longer == 0) {
            return 1f;
        }
        int[] previous = new int[second.length() + 1];
        int[] current = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int cost = first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return 1f - (float) previous[second.length()] / longer;
    }
}
