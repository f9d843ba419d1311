/*
 * Holds one association rule, a list of antecedent items implying one consequent item, with its
 * scores and flags; a rule is built from full scores, from a consequent alone, or as a copy of
 * another rule.
 */
package BraroLio;

import java.util.ArrayList;

public class Rule {

    ArrayList<Integer> antecedent;
    int consequent;
    double interestingness = 0;
    double cohesion = 0;
    double size = 0;
    double fre = 0;
    double confidence = 0;
    double reorder = 0;
    boolean isAcRule = false;
    boolean isAcRuleC = false;

    boolean test = false;

    /**
     * Keeps the passed list itself rather than a copy, so later edits to that list change this
     * rule.
     */
    public Rule(ArrayList<Integer> antecedent, int consequent, double interestingness, double cohesion, double size, double fre, double confidence) {

        this.antecedent = antecedent;
        this.consequent = consequent;
        this.interestingness = interestingness;
        this.cohesion = cohesion;
        this.size = size;
        this.fre = fre;
        this.confidence = confidence;
    }



    /**
     * Unboxes the argument, so a null consequent throws; the antecedent stays null and every score
     * stays zero.
     */
    public Rule(Integer consequent) {
        this.antecedent = null;
        this.consequent = consequent;
    }

    // copies every field, the antecedent into a new list (a null antecedent stays null)
    public Rule(Rule rule){
        this(rule.antecedent == null ? null : new ArrayList<Integer>(rule.antecedent), rule.consequent,
                rule.interestingness, rule.cohesion, rule.size, rule.fre, rule.confidence);
        // The delegated constructor sets only the scored fields, so reorder and the flags must be
        // copied here.
        this.reorder = rule.reorder;
        this.isAcRule = rule.isAcRule;
        this.isAcRuleC = rule.isAcRuleC;
        this.test = rule.test;
    }

    /**
     * An antecedent of [1, 2] and a consequent of 3 give [1, 2]=>3.
     */
    public String toString () {
        StringBuilder rtn = new StringBuilder();
        rtn.append(this.antecedent);
        rtn.append("=>");
        rtn.append(this.consequent);
        return rtn.toString();
    }

}
