/*
 * Holds one integer sequence with a cover count; the constructor stores the given list itself, not
 * a copy.
 */
package SolraDor;

import java.util.ArrayList;

public class DataAndCoverCount {
    int coverCount=0;
    ArrayList<Integer> data=new ArrayList<Integer>();
    DataAndCoverCount(int count,ArrayList<Integer>sequence){
        this.coverCount=count;
        this.data=sequence;
    }

}
