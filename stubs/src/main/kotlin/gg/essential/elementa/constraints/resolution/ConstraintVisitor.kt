// Stand-in for Elementa's ConstraintVisitor, written from Mantle's calls (a parameter type of SuperConstraint.visitImpl).
package gg.essential.elementa.constraints.resolution

class ConstraintVisitor
