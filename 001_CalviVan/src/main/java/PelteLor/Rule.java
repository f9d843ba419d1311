/*
 * Holds one class-association rule: antecedent item ids, a consequent id and the scores computed
 * for it, plus flags set by other code.
 */
package PelteLor;

import java.util.ArrayList;

public class Rule
{
     ArrayList<Integer> antecedent;
     /**
      * An index into allItems, as WriteRules uses it.
      */
     int consequent;
     
     double interestingness = 0.0;
     double cohesion = 0.0; 
     double size = 0.0;
     double fre = 0.0;
     double confidence = 0.0;
     double reorder = 0.0;
     boolean isAcRule = false;
     boolean isAcRuleC = false;
     boolean test = false;
     
     public Rule(ArrayList<Integer> antecedent, int consequent,double interestingness,double cohesion, double size, double fre,double confidence)
     {
         this.antecedent=antecedent;
         this.consequent=consequent;
         
         this.interestingness=interestingness;
         this.cohesion = cohesion;
         this.size = size;
         this.fre = fre;
         this.confidence = confidence;
         
     }
     
     /**
      * Leaves antecedent null and every score at 0.0.
      */
     public Rule(Integer consequent)
     {
         this.antecedent=null;
         this.consequent=consequent;
         
     }
     public Rule(Rule rule)
     {
         // The antecedent list is copied, so changes to the copy's list do not reach the source
         // rule; a null antecedent stays null.
         this(rule.antecedent==null ? null : new ArrayList<Integer>(rule.antecedent), rule.consequent,
                 rule.interestingness, rule.cohesion, rule.size, rule.fre, rule.confidence);
         this.reorder=rule.reorder;
         this.isAcRule=rule.isAcRule;
         this.isAcRuleC=rule.isAcRuleC;
         this.test=rule.test;
         
     }
     
}
