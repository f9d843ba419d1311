package CalviVan;

import java.util.ArrayList;

public class Rule {
//	it refers to the condition to satisfy for the point to be added to this fragment
	 ArrayList<Integer> antecedent;  
	 int consequent; //it determines the class of the points which supports it
	 
	 double interestingness = 0.0;
	 double cohesion = 0.0;
	 double size = 0.0;
	 double fre = 0.0;
	 double confidence = 0.0;
	 double reorder = 0.0;
	 
	 boolean isAcRule = false;
	 boolean isAcRuleC = false;
	 boolean test = false;
    public Rule(ArrayList<Integer> antecedent,int consequent,double interestingness,double cohesion,double size,double fre,double confidence) {
		this.antecedent = antecedent;
		this.consequent = consequent;
		this.interestingness = interestingness;
		this.cohesion = cohesion;
		this.size = size;
		this.fre = fre;
		this.confidence = confidence;
       
    }
    /**
     * The antecedent is null here, so code that iterates the antecedent, such as WriteRules, must
     * not get this rule.
     */
    public Rule(Integer consequent){      
        this.antecedent = null;
        this.consequent = consequent;
    }
    /**
     * The copy gets its own antecedent list, so edits to it leave the source rule unchanged. A
     * source built with Rule(Integer) gives a copy with a null antecedent too.
     */
    public Rule(Rule rule) {
    	this(rule.antecedent == null ? null : new ArrayList<Integer>(rule.antecedent), rule.consequent,
    			rule.interestingness, rule.cohesion, rule.size, rule.fre, rule.confidence);
    	this.reorder = rule.reorder;
    	this.isAcRule = rule.isAcRule;
    	this.isAcRuleC = rule.isAcRuleC;
    	this.test = rule.test;
    }
    
    
}
