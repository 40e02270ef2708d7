/*
 * Empty package-private base that models here extend to implement BasicModelInterface.
 */
package com.sysavia.models;

abstract class BasicModel implements BasicModelInterface {
}
