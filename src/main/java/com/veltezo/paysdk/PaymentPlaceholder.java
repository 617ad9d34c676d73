/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.veltezo.paysdk;

class PaymentPlaceholder{

}
