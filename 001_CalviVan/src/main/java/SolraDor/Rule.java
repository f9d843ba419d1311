/*
 * Holds one class rule: its antecedent item indexes, its consequent class, the measures used to
 * rank it, and flags set during classification and testing.
 */
package SolraDor;

import java.util.ArrayList;

public class Rule {
    // 兴趣度
    double interestingness = 0.0;
    // 内聚度
    double cohesion = 0.0;
    // 前件规模
    double size = 0.0;
    // 相对出现频率
    double fre = 0.0;
    double confidence = 0.0;
    double reorder = 0.0;
    //前件
    ArrayList<Integer> antecedent;
    //后件
    Integer consequent;
    //判断是否为关联规则
    boolean isAcRule = false;
    //判断是否为类相关的参数
    boolean isAcRuleC = false;
    // 判断是否已经测试过，cba用
    boolean test = false;

    /**
     * Stores candidate1 itself rather than a copy, so later changes to that list show in the rule.
     */
    public Rule(ArrayList<Integer> candidate1, Integer c, double Int, double cohesion, double size, double fre, double conf) {
        antecedent = candidate1;
        consequent = c;
        this.interestingness = Int;
        this.cohesion = cohesion;
        this.size = size;
        this.fre = fre;
        confidence = conf;
    }

    /**
     * Builds a rule with only a consequent and a null antecedent, as a default class rule.
     */
    public Rule(Integer c) {
        antecedent = null;
        consequent = c;
    }

    /**
     * Every field is copied, the antecedent into a new list (a null antecedent stays null).
     */
    public Rule(Rule r) {
        this(r.antecedent == null ? null : new ArrayList<Integer>(r.antecedent), r.consequent,
                r.interestingness, r.cohesion, r.size, r.fre, r.confidence);
        reorder = r.reorder;
        isAcRule = r.isAcRule;
        isAcRuleC = r.isAcRuleC;
        test = r.test;
    }
}
