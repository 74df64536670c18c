/*
 * Holds one question's operands, operator, correct answer and shown wrong answer in mutable
 * fields.
 */
package com.ixdatra.mathroadtrip;

/**
 * One question: firstNumber operator secondNumber, its answer and the wrong answer shown beside it.
 */
class MathQuestion {
    int firstNumber;
    int secondNumber;
    String operator;
    int answer;
    /**
     * For level-0 sums, MainTest expects this to be one or two below answer.
     */
    int wrongAnswer;

    MathQuestion(int firstNumber, int secondNumber, String operator, int answer, int wrongAnswer) {
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.operator = operator;
        this.answer = answer;
        this.wrongAnswer = wrongAnswer;
    }
}
